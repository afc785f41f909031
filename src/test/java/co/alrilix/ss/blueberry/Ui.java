package co.alrilix.ss.blueberry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Test helpers: waiting for background work, finding what the screen shows, tapping it. */
public final class Ui {

    private Ui() {
    }

    /**
     * Lets the app run as time passes (the main looper's clock moves on with the real one) until
     * background loaders are done and nothing is left to run.
     */
    public static void settle() {
        // The cast exposes the active count and the queue, which settle needs to tell when
        // background work is done.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Settled means five quiet rounds in a row, at least 5 × 30 ms = 150 ms of real time. One
        // busy round resets the count, since work can start just after an idle check.
        int quiet = 0;
        // After 30 s this returns without failing; callers then assert on what is shown.
        long end = System.currentTimeMillis() + 30000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 30 ms, so delayed posts inside that window run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            // Real sleep gives the pool threads time to run.
            sleep(30);
        }
    }

    /** Idles the main looper until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The condition is read right after each idle, so it sees the main thread's latest
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so the condition is always read at
            // least once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            sleep(20);
        }
    }

    /** Every shown text in the activity's window, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Every shown text under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first shown view whose text contains the given text, or null. */
    public static View find(View root, String text) {
        // isShown covers ancestors, so text under a hidden parent never matches.
        if (root.getVisibility() != View.VISIBLE || !root.isShown()) {
            return null;
        }
        // This matches on contains, in view order. "Weekly" also hits "Weekly yield" when that
        // view comes first.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text (or its nearest clickable parent, or its list row), once shown. */
    public static void tap(Activity activity, String text) {
        long end = System.currentTimeMillis() + 30000;
        View view;
        // Keeps idling until the text appears or 30 s pass.
        while ((view = find(activity.getWindow().getDecorView(), text)) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + texts(activity));
        }
        tap(view);
    }

    public static void tap(View view) {
        View target = view;
        while (target != null) {
            // A view with its own click listener takes the touch, even a list row
            if (target.isClickable() && target.hasOnClickListeners()) {
                target.performClick();
                settle();
                return;
            }
            // A row without its own listener goes through the list, so the list's item click
            // listener gets it.
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        // Nothing on the way up took the click, so the view's own performClick is the fallback.
        view.performClick();
        settle();
    }

    /** Types into the n-th text field of the activity (0 is the first). */
    public static void type(Activity activity, int index, String text) {
        List<EditText> fields = new ArrayList<>();
        editTexts(activity.getWindow().getDecorView(), fields);
        // The index counts only shown fields, in view order. An index out of range throws
        // IndexOutOfBoundsException.
        fields.get(index).setText(text);
        settle();
    }

    /** Lays out every row of the list so that rows below the fold are built too. */
    public static void showAll(ListView list) {
        settle();
        // An exact 1080 × 20000 px, regardless of the screen, lays out every row at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static void editTexts(View root, List<EditText> fields) {
        // Hidden fields are not counted, so indexes match what the user sees.
        if (root instanceof EditText && root.isShown()) {
            fields.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                editTexts(group.getChildAt(i), fields);
            }
        }
    }

    private static void collect(View root, List<String> texts) {
        if (!root.isShown()) {
            return;
        }
        // Empty texts are left out of the list.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** The shown text field with this hint, scrolling the screen's list to it if needed. */
    public static EditText field(Activity activity, String hint) {
        return reveal(activity, () -> {
            List<EditText> fields = new ArrayList<>();
            editTexts(activity.getWindow().getDecorView(), fields);
            for (EditText field : fields) {
                // A field with no hint never matches.
                if (field.getHint() != null && hint.equals(field.getHint().toString())) {
                    return field;
                }
            }
            return null;
        }, "field \"" + hint + "\"");
    }

    /** Scrolls the screen's list until a view shows the text (a list builds only the rows on screen). */
    public static void scrollTo(Activity activity, String text) {
        reveal(activity, () -> find(activity.getWindow().getDecorView(), text), "\"" + text + "\"");
    }

    private static <T> T reveal(Activity activity, Supplier<T> lookup, String what) {
        T found = lookup.get();
        ListView list = listView(activity.getWindow().getDecorView());
        // Selects each position in turn until the lookup succeeds. Without a shown list, only the
        // first lookup runs.
        for (int position = 0; found == null && list != null && position < list.getCount(); position++) {
            list.setSelection(position);
            settle();
            found = lookup.get();
        }
        if (found == null) {
            throw new AssertionError(what + " not shown; shown: " + texts(activity));
        }
        return found;
    }

    private static ListView listView(View root) {
        if (root instanceof ListView && root.isShown()) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = listView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the navigation icon (the menu icon or the back arrow) of the shown toolbar. */
    public static void tapNavigation(Activity activity) {
        View button = navigationButton(activity.getWindow().getDecorView());
        if (button == null) {
            throw new AssertionError("no navigation icon shown");
        }
        tap(button);
    }

    private static View navigationButton(View root) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof Toolbar && ((Toolbar) root).getNavigationIcon() != null) {
            Toolbar toolbar = (Toolbar) root;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                // Matched by being the very drawable object the toolbar holds as its navigation
                // icon.
                if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                    return child;
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = navigationButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the last dialog shown, or null if none was. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a missing message into the text "null", not a null reference.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The screen on top of MainActivity's fragment container. */
    public static View top(Activity main) {
        ViewGroup container = main.findViewById(R.id.fragment_container);
        // An empty container gives getChildAt(-1), which returns null.
        return container.getChildAt(container.getChildCount() - 1);
    }

    /** The first shown view of the given type under the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
