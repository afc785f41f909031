package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline copies of the content: download, use without the backend, delete, update. */
@RunWith(RobolectricTestRunner.class)
public class OfflineContentTest {

    @Before
    public void setUp() {
        App.startServer();
        App.online(true);
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void storedContentShowsWithoutTheBackend() {
        download(App.signIn());
        App.stopServer();
        App.online(false);
        MainActivity main = App.restart();
        assertTrue(Ui.shows(main, "Cobalt Morning"));
        Ui.tap(main, "Diagnostic");
        Ui.waitFor(() -> Ui.shows(main, "Leaves"));
        Ui.tap(main, "Notifications");
        Ui.waitFor(() -> Ui.shows(main, "Frost advisory"));
    }

    /** Menu → Settings → offline use on → Content → Download; returns with both screens closed. */
    private static void download(MainActivity main) {
        tapMenuIcon(main);
        Activity menu = App.start(main, MenuViewController.class);
        Ui.tap(menu, "Settings");
        SettingsViewController settings = App.start(menu, SettingsViewController.class);
        Ui.find(settings.getWindow().getDecorView(), "Offline use").performClick();
        Ui.settle();
        ContentViewController content = App.start(settings, ContentViewController.class);
        Ui.tap(content, "Download content");
        Ui.waitFor(() -> Ui.shows(content, "Download content"));
        content.onBackPressed();
        settings.onBackPressed();
        Ui.settle();
    }

    /** Taps the ☰ icon of the tab's toolbar. */
    private static void tapMenuIcon(Activity activity) {
        Toolbar toolbar = shownToolbar(activity.getWindow().getDecorView());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                Ui.settle();
                return;
            }
        }
        throw new AssertionError("no menu icon");
    }

    private static Toolbar shownToolbar(View root) {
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
