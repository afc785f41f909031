/*
 * Robolectric tests of the cultivar detail screen, reached by signing in and tapping a cultivar on
 * the Cultivars list. Each test begins from a fresh process state and backend through
 * App.startServer and ends through App.stopServer. The first test checks the header photos, the
 * section headings and where each kind of row leads: a log sent to the backend, a browser intent,
 * a damage reference or another cultivar. The second test follows a header photo into the
 * full-screen viewer and hands the viewer's result back to MainActivity by hand.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import co.alrilix.ss.blueberry.fragments.CultivarsDetailFragment;
import co.alrilix.ss.blueberry.fragments.DamageReferenceDetailFragment;

/** Cultivar detail: header photos, sections, the rows that open other screens, the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp") // tall enough to show the whole detail
public class CultivarDetailTest {

    @Before
    public void setUp() {
        // startServer clears static state left by earlier tests and points AppDelegate at a new
        // backend on a free port, so it must run before anything signs in.
        App.startServer();
    }

    @After
    public void tearDown() {
        // Destroys every screen App tracked and stops the backend, so the next test's startServer
        // starts from none.
        App.stopServer();
    }

    @Test
    public void detailShowsPhotosAndSectionsAndItsRowsOpenWhatTheyName() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Cobalt Morning");
        assertEquals(2, header(main).getAdapter().getCount());
        List<String> texts = Ui.texts(top(main).getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Fruit cluster", "Cobalt Morning", "ADVISORY INFORMATION",
                "REGIONS", "PER-PLANT YIELD", "FRUIT QUALITY", "SIMILAR CULTIVARS", "KNOWN DISEASE SUSCEPTIBILITY", "RESOURCES")));

        // the fruit-quality info icon logs the cultivar shown
        Ui.tap(((View) Ui.find(top(main).getView(), "FRUIT QUALITY").getParent()).findViewById(R.id.imageView));
        // The log reaches the backend asynchronously, so the test waits for any log of that type
        // before checking that one of them carries the shown cultivar's contentId.
        Ui.waitFor(() -> App.server.logs().stream().anyMatch(log -> log.optString("type").equals("Cl_d_fq_i")));
        assertTrue(App.server.logs().stream().anyMatch(log -> log.optString("type").equals("Cl_d_fq_i") && log.optInt("contentId") == 1));

        tapOnTop(main, "Trial results");
        // Robolectric records the browser intent instead of opening it, so the shadow hands it
        // back for inspection.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://docs.example/trials/1", browser.getDataString());

        tapOnTop(main, "Berry rot");
        assertEquals(DamageReferenceDetailFragment.class, top(main).getClass());
        assertTrue(Ui.texts(top(main).getView()).contains("Berry rot fact sheet"));
        // Going back must leave the cultivar detail on top again, since the next tap searches only
        // the top fragment.
        main.onBackPressed();
        Ui.settle();

        tapOnTop(main, "Indigo Harbor");
        assertEquals(CultivarsDetailFragment.class, top(main).getClass());
        assertTrue(Ui.texts(top(main).getView()).containsAll(Arrays.asList("Indigo Harbor IH-12", "Ripe berries", "Grower notes")));
    }

    @Test
    public void fullScreenViewerReturnsThePhotoLastViewedToTheHeader() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Cobalt Morning");
        Ui.tap(header(main).getChildAt(0).findViewById(R.id.imageView));

        FullscreenCultivarsImageActivity viewer = App.start(main, FullscreenCultivarsImageActivity.class);
        ViewPager photos = viewer.findViewById(R.id.view_pager);
        assertEquals(2, photos.getAdapter().getCount());
        swipeLeft(photos);
        assertEquals(1, photos.getCurrentItem());
        viewer.onBackPressed();
        Ui.settle();
        // Robolectric does not pass results between separately built activities, so the viewer's
        // result code and data go to MainActivity, matched to its pending request by the viewer's
        // intent.
        shadowOf(main).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        Ui.settle();

        assertEquals(1, header(main).getCurrentItem());
    }

    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ViewPager header(MainActivity main) {
        // Read through top, so after a push it is the header of the newest fragment.
        return top(main).getView().findViewById(R.id.viewPager);
    }

    /** A finger drawn from right to left across the view. */
    private static void swipeLeft(View view) {
        // With a width of 1000 px the finger goes down at x 900, moves 100 px every 20 ms through
        // 800 … 100, and lifts at 100 after 180 ms.
        float y = view.getHeight() / 2f;
        float width = view.getWidth();
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, width * (0.9f - 0.1f * i), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 180, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        Ui.settle();
    }

    /** Taps the row of the screen on top (the screens underneath stay shown). */
    private static void tapOnTop(MainActivity main, String text) {
        // Searching only the top fragment's view avoids matching the same text in a screen
        // underneath.
        Ui.tap(Ui.find(top(main).getView(), text));
    }
}
