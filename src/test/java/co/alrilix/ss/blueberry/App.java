package co.alrilix.ss.blueberry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import co.alrilix.ss.blueberry.local_database.database.LocalDatabase;
import co.alrilix.ss.blueberry.server.BackendServer;
import co.alrilix.ss.blueberry.util.AppDelegate;

/**
 * Starts the app as the program does: the backend replacement on loopback, AppDelegate pointed at
 * it through its own setters, then MainActivity.
 */
public final class App {
    public static BackendServer server;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private App() {
    }

    /** A fresh install (new process, no stored data) and a fresh backend; call from @Before. */
    public static BackendServer startServer() {
        // The reset comes first so the URLs set below land on the fresh AppDelegate. Stopping also
        // closes the screens a previous test left open.
        resetProcess();
        stopServer();
        // Port 0 lets the system pick a free port, so baseUrl() must be read from the started
        // server and never hard-coded.
        server = BackendServer.start(0);
        // Robolectric's networks report no internet capability, so without this the app would
        // treat the device as offline.
        online(true);
        AppDelegate.getInstance().setServerDataUrl(server.baseUrl() + "/v1/blueberry");
        AppDelegate.getInstance().setServerGlobalUrl(server.baseUrl() + "/v1/global");
        return server;
    }

    /**
     * Drops what a previous test's app left in static fields, as a new process would: a fresh
     * AppDelegate (also where screens keep it in a static field), no screen handles, a new database.
     */
    public static void resetProcess() {
        // Dropped here so that the getInstance() calls below, and in the loop, all hand out the
        // same new instance.
        AppDelegate.setInstance(null);
        resetStatic(LocalDatabase.class, "INSTANCE");
        // the view model factory keeps the first Application it was given
        resetStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        // This is relative to the working directory, so it expects to run from the project root
        // with compiled classes under target/classes.
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes.resolve("co/alrilix/ss/blueberry"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                // Nested and anonymous classes (a "$" in the name) are skipped, so their static
                // fields keep their values.
                if (!name.endsWith(".class") || name.contains("$")) {
                    continue;
                }
                // This drops ".class" (6 characters) and turns the path into a class name, e.g.
                // "co/alrilix/ss/blueberry/MainActivity.class" becomes
                // "co.alrilix.ss.blueberry.MainActivity".
                for (Field field : Class.forName(name.substring(0, name.length() - 6).replace('/', '.')).getDeclaredFields()) {
                    boolean handle = field.getName().equals("activityInstance") || field.getType() == AppDelegate.class;
                    // Final fields cannot be set through reflection here, so only static non-final
                    // ones are touched. AppDelegate fields get the new instance and
                    // activityInstance fields get null.
                    if (handle && Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, field.getType() == AppDelegate.class ? AppDelegate.getInstance() : null);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            // This fails the test rather than letting it run on the previous test's state.
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /** Closes the test's screens (so none of their views is laid out later) and stops the backend. */
    public static void stopServer() {
        for (ActivityController<?> controller : started) {
            try {
                // This throws for a screen the test already finished and destroyed. That error is
                // ignored so the remaining screens still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the test
            }
        }
        // Cleared so a later stopServer, or the next startServer, does not drive these controllers
        // again.
        started.clear();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static MainActivity launch() {
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class)).setup().get();
        Ui.settle();
        return main;
    }

    /**
     * The app started again in a new process: same preferences and stored data, same backend URLs
     * (also when the backend has been stopped).
     */
    public static MainActivity restart() {
        // Read before resetProcess, which drops the delegate that holds them.
        String dataUrl = AppDelegate.getInstance().getServerDataUrl();
        String globalUrl = AppDelegate.getInstance().getServerGlobalUrl();
        resetProcess();
        AppDelegate.getInstance().setServerDataUrl(dataUrl);
        AppDelegate.getInstance().setServerGlobalUrl(globalUrl);
        return launch();
    }

    /** Starts the app and signs in the seed grower through the sign-in screen. */
    public static MainActivity signIn() {
        MainActivity main = launch();
        Activity login = start(main, LoginViewController.class);
        Ui.type(login, 0, "grower@example.com");
        Ui.type(login, 1, "blueberry1");
        Ui.tap(login, "SIGN IN");
        // The sign-in screen finishes only after a successful sign-in.
        Ui.waitFor(login::isFinishing);
        return main;
    }

    /** Starts the last activity of the given type that was asked for, dropping the others asked for. */
    public static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent;
        // Each pass consumes one queued intent, so intents for other types are lost even if the
        // wanted type is never found.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError(type.getSimpleName() + " not started");
            }
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        T activity = track(Robolectric.buildActivity(type, intent)).setup().get();
        Ui.settle();
        return activity;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static Activity next(Activity from) {
        // This takes only the next queued intent, whatever activity it names.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        try {
            // A class that is not an Activity fails here with ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return track(Robolectric.buildActivity(type, intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void resetStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Static field, so the target object is null. The field is left null for the code to
            // create again.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The activity's lifecycle controller, to run its lifecycle as the system does: stop it while
     * another screen covers it and resume it after, or pause, stop and destroy it once it finished.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> lifecycle(T activity) {
        // This reads Robolectric's private shadow field by name, so it works only for activities
        // built through an ActivityController.
        return (ActivityController<T>) ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** From the tabs: the menu icon, Menu > Settings, then Settings' Profile row. */
    public static ProfileViewController openProfile(MainActivity main) {
        Ui.tapNavigation(main);
        MenuViewController menu = start(main, MenuViewController.class);
        Ui.tap(menu, "Settings");
        SettingsViewController settings = start(menu, SettingsViewController.class);
        Ui.tap(settings, "Profile");
        return start(settings, ProfileViewController.class);
    }

    /** Gives the device's networks internet access or takes it away (Robolectric's have none). */
    public static void online(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A new instance has no capabilities, so offline means an empty set. The same set is given
        // to every network.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        for (Network network : manager.getAllNetworks()) {
            shadowOf(manager).setNetworkCapabilities(network, capabilities);
        }
    }
}
