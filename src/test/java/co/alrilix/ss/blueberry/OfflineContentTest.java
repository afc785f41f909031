/*
 * Robolectric tests of content stored for offline use. Content is downloaded through menu →
 * Settings → Offline use → Content; then the backend is stopped and the device taken offline to
 * check that sections, notifications and yields still show from storage. Other tests delete the
 * stored content, add a revision on the server to bring up the update banner and the Diagnostic
 * dot, and stop the server partway through an update. downloadAndGoOffline chains openContent,
 * download and closeAll before a restart, and showAllRows and shownToolbar walk the view tree
 * depth first. Results are polled with Ui.waitFor because the download and the restart finish
 * after the call that starts them.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.badge.BadgeDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import co.alrilix.ss.blueberry.fragments.DiagnosticFragment;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.util.AppDelegate;

/** Offline copies of the content: download, use without the backend, delete, update. */
@RunWith(RobolectricTestRunner.class)
public class OfflineContentTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void storedContentShowsWithoutTheBackend() {
        MainActivity main = downloadAndGoOffline();
        Ui.waitFor(() -> Ui.shows(main, "Cobalt Morning"));
        Ui.tap(main, "Diagnostic");
        Ui.waitFor(() -> Ui.shows(main, "Leaves"));
        Ui.tap(main, "Notifications");
        Ui.waitFor(() -> Ui.shows(main, "Frost advisory"));
    }

    @Test
    public void deleteStoredContent() {
        ContentViewController content = openContent(App.signIn());
        download(content);
        // The delete row sits near the end of the list, so every row is laid out before it is
        // tapped.
        Ui.showAll(content.listView);
        Ui.tap(content, "Delete stored content");
        // Waits until the local content list is empty. Then the content screen must be finishing,
        // and Settings must show offline use off and no Content row.
        Ui.waitFor(() -> AppDelegate.getInstance().getLocalContentList().isEmpty());
        SettingsViewController settings = SettingsViewController.getActivityInstance();
        assertTrue(content.isFinishing());
        assertFalse(((Switch) Ui.find(settings.getWindow().getDecorView(), "Offline use")).isChecked());
        assertFalse(Ui.texts(settings).contains("Content"));
    }

    @Test
    public void newRevisionShowsBannerAndDotAndUpdates() throws ReflectiveOperationException {
        MainActivity first = App.signIn();
        Ui.tap(first, "Diagnostic");
        // Diagnostic is opened first so that it is the last section used when the app restarts.
        closeAll(download(openContent(first)));
        // A newer revision on the server is what brings up the banner and the dot after the
        // restart.
        App.server.addRevision("2024.3", "Summer update.");
        // restarted on Diagnostic, the last section used
        MainActivity main = App.restart();
        Ui.waitFor(() -> Ui.shows(main, "Update to 2024.3"));
        // The Diagnostic tab's dot is held in the private field badge, so it is read by reflection
        // from the fragment's current instance.
        Field badge = DiagnosticFragment.class.getDeclaredField("badge");
        badge.setAccessible(true);
        assertTrue(((BadgeDrawable) badge.get(DiagnosticFragment.getActivityInstance())).isVisible());
        // the menu records the revision as seen, which hides the dot
        Ui.tapNavigation(main);
        App.start(main, MenuViewController.class);
        assertFalse(((BadgeDrawable) badge.get(DiagnosticFragment.getActivityInstance())).isVisible());

        // Tapping the banner leads to Settings and then to Content. The main looper is idled for a
        // second after each so their startup work runs before the next step.
        Ui.tap(main, "Update to 2024.3");
        App.start(main, SettingsViewController.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ContentViewController content = App.start(main, ContentViewController.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Ui.waitFor(() -> Ui.shows(content, "Download content"));
        // All 8 stored rows must now carry the new version string.
        assertEquals(8, AppDelegate.getInstance().getLocalContentList().size());
        for (LocalContent row : AppDelegate.getInstance().getLocalContentList()) {
            assertEquals("2024.3", row.getVersion());
        }
    }

    /** An update whose backend goes away after the first step leaves the content outdated. */
    @Test
    public void updateFailingAfterItsFirstStepLeavesTheContentOutdated() {
        // Content is downloaded first, so there is an older revision to update.
        ContentViewController stored = download(openContent(App.signIn()));
        App.server.addRevision("2024.3", "Summer update.");
        stored.onBackPressed();
        SettingsViewController settings = SettingsViewController.getActivityInstance();
        Ui.tap(settings, "Content");
        ContentViewController content = App.start(settings, ContentViewController.class);
        Ui.waitFor(() -> Ui.shows(content, "Update to 2024.3"));
        // Starts the update directly, without a tap, and waits for the damage sub-categories step
        // to be done before stopping the server.
        content.updateRevision();
        Ui.waitFor(() -> content.stepStates[ContentViewController.STEP_DAMAGE_SUB_CATEGORIES] == ContentViewController.STATE_DONE);
        App.server.stop();
        // the later steps fail, or take the stored rows when these count as the new revision
        Ui.waitFor(() -> !content.downloading || content.stepStates[content.currentStep] == ContentViewController.STATE_FAILED);
        Ui.settle();
        // However the later steps end, the stored content must still be marked Outdated.
        assertTrue(Ui.shows(content, "Outdated"));
    }

    @Test
    public void storedNotificationKeepsItsSections() {
        MainActivity main = downloadAndGoOffline();
        Ui.tap(main, "Notifications");
        Ui.waitFor(() -> Ui.shows(main, "Frost advisory"));
        Ui.tap(main, "Frost advisory");
        // The notification's sections sit lower in its list, so every row is laid out before WHAT
        // TO DO is looked for.
        showAllRows(main);
        assertTrue(Ui.shows(main, "WHAT TO DO"));
    }

    @Test
    public void storedYieldKeepsItsSectionName() {
        MainActivity main = downloadAndGoOffline();
        Ui.waitFor(() -> Ui.shows(main, "Cobalt Morning"));
        Ui.tap(main, "Cobalt Morning");
        showAllRows(main);
        // The yield row gives the season span and the range, and tapping it opens the yield
        // screen.
        Ui.tap(main, "2022 - 2024: 2.1 - 4.8 kg");
        Activity yield = App.start(main, YieldViewController.class);
        assertTrue(Ui.shows(yield, "PER-PLANT YIELD"));
    }

    /** A push notification opened while no content is stored shows the offline-use tutorial. */
    @Test
    public void notificationWithoutStoredContentShowsTheTutorial() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Diagnostic");
        Ui.waitFor(() -> Ui.shows(main, "Leaves"));
        // Imitates opening the app from a push by handing the running MainActivity an intent with
        // fromNotification set.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("fromNotification", true));
        Ui.settle();
        // No content is stored in this test, so the tutorial text must show.
        assertTrue(Ui.shows(main, "Turn on offline use"));
    }

    /** Downloads the content, stops the backend, takes the device offline and restarts the app. */
    private static MainActivity downloadAndGoOffline() {
        // The order matters: content is stored while the server runs, then the server is stopped
        // and the device set offline before the restart, so the restarted app has only the stored
        // copy to use.
        closeAll(download(openContent(App.signIn())));
        App.stopServer();
        App.online(false);
        return App.restart();
    }

    /** App menu → Settings → offline use on, which opens the content screen. */
    private static ContentViewController openContent(MainActivity main) {
        // The menu is opened from the toolbar icon of whichever tab is showing.
        tapMenuIcon(main);
        Activity menu = App.start(main, MenuViewController.class);
        Ui.tap(menu, "Settings");
        SettingsViewController settings = App.start(menu, SettingsViewController.class);
        // Turning on Offline use is what leads to the content screen that App.start then brings
        // up.
        Ui.find(settings.getWindow().getDecorView(), "Offline use").performClick();
        Ui.settle();
        return App.start(settings, ContentViewController.class);
    }

    private static ContentViewController download(ContentViewController content) {
        // Waits for the Download content label to show after the tap, then returns the same screen
        // so calls can be chained.
        Ui.tap(content, "Download content");
        Ui.waitFor(() -> Ui.shows(content, "Download content"));
        return content;
    }

    /** Backs out of the content screen and Settings. */
    private static void closeAll(ContentViewController content) {
        // Closing the content screen leaves Settings on top, which is reached through its static
        // instance. The final settle lets MainActivity come back to the front.
        content.onBackPressed();
        SettingsViewController.getActivityInstance().onBackPressed();
        Ui.settle();
    }

    /** Lays out every row of the shown lists (read them before the next settle, which lays them out again). */
    private static void showAllRows(Activity activity) {
        showAllRows(activity.getWindow().getDecorView());
    }

    private static void showAllRows(View root) {
        if (root instanceof ListView && root.isShown()) {
            // Measures and lays out the list at exactly 1080 × 20000 px, so the ListView makes
            // rows for all its items instead of only those that fit the screen. For example, 40
            // rows of 200 px need 8000 px, which fits. Hidden lists are skipped, and recursion
            // stops at the first ListView on each branch.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                showAllRows(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /** Taps the ☰ icon of the shown tab's toolbar. */
    private static void tapMenuIcon(Activity activity) {
        Toolbar toolbar = shownToolbar(activity.getWindow().getDecorView());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the menu icon. settle runs the work the
            // click starts before returning.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                Ui.settle();
                return;
            }
        }
        throw new AssertionError("no menu icon");
    }

    private static Toolbar shownToolbar(View root) {
        // Depth first in child order, returns the first Toolbar that is shown, or null when the
        // tree holds none. isShown skips the toolbars of hidden tabs.
        if (root instanceof Toolbar && root.isShown()) {
            return (Toolbar) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Toolbar found = shownToolbar(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
