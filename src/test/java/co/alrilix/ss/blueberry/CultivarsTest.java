package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Browse, search and filter the cultivars on the Cultivars tab. */
@RunWith(RobolectricTestRunner.class)
public class CultivarsTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void listsCultivarsAtoZAndPullToRefreshReloads() throws ReflectiveOperationException {
        MainActivity main = App.signIn();
        // Each first-letter header sits directly above its cultivars.
        List<String> expected = Arrays.asList("C", "Cobalt Morning", "I", "Indigo Harbor IH-12",
                "S", "Slate River", "V", "Violet Ember");
        assertEquals(expected, shown(main, expected));

        // The pull gesture ends in the layout's listener once its spinner animation ends, which
        // nothing draws here, so the listener is called directly.
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_view);
        // This reads the private field by its name in SwipeRefreshLayout, so it depends on that
        // library's internals.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Ui.settle();
        // Exactly two loads: the one after sign-in and the one from the refresh.
        assertEquals(2, Collections.frequency(App.server.requests(), "GET /v1/blueberry/cultivars"));
        assertEquals(expected, shown(main, expected));
    }

    @Test
    public void tapOnTheLogoFooterKeepsTheList() {
        MainActivity main = App.signIn();
        ListView list = Ui.top(main).findViewById(R.id.list_view);
        // The last position is the logo footer, not a cultivar.
        int footer = list.getCount() - 1;
        list.performItemClick(null, footer, list.getItemIdAtPosition(footer));
        Ui.settle();
        assertTrue(Ui.shows(main, "Cobalt Morning"));
    }

    @Test
    public void searchMatchesNameAndTrackingNumberIgnoringCase() {
        MainActivity main = App.signIn();
        Ui.tap(main.findViewById(R.id.search));
        // Field 0 is the search box. The lower-case query matches the upper-case tracking number.
        Ui.type(main, 0, "ih-12");
        assertTrue(Ui.shows(main, "Indigo Harbor IH-12"));
        assertFalse(Ui.shows(main, "Cobalt Morning"));
    }

    @Test
    public void filterNarrowsTheListAndNoMatchShowsNoResults() {
        MainActivity main = App.signIn();
        filter(main, "Early season");
        // The "Filters applied" header comes first, followed only by the early-season cultivars.
        assertEquals(Arrays.asList("Filters applied", "Slate River", "Violet Ember"),
                shown(main, Arrays.asList("Filters applied", "Cobalt Morning", "Indigo Harbor IH-12", "Slate River", "Violet Ember")));

        // Early season is still off from the first call. Turning off two more options leaves no
        // cultivar.
        filter(main, "Mid season", "Suitable for machine harvest");
        assertTrue(Ui.shows(main, "No results for the filter criteria"));
        // The app opened again while its process lives builds the list from the kept cultivars.
        MainActivity again = App.launch();
        assertTrue(Ui.shows(again, "No results for the filter criteria"));
    }

    @Test
    public void tapOnFiltersAppliedHeaderDoesNothing() {
        MainActivity main = App.signIn();
        filter(main, "Early season");
        Ui.tap(main, "Filters applied");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CultivarsDetailFragment"));
        assertTrue(Ui.shows(main, "Slate River"));
    }

    /** Opens the filter screen, taps each option (turning it off) and goes back to apply. */
    static void filter(MainActivity main, String... options) {
        Ui.tap(main, "Filter");
        ListView list = main.getSupportFragmentManager().findFragmentByTag("CultivarsFilterFragment")
                .getView().findViewById(R.id.list_view);
        for (String option : options) {
            // Lays out every row before each search, so options further down the list are found.
            Ui.showAll(list);
            Ui.tap(Ui.find(list, option));
        }
        // Going back is what applies the filter.
        main.getOnBackPressedDispatcher().onBackPressed();
        Ui.settle();
    }

    /** The given texts that the cultivar list shows, in list order. */
    private static List<String> shown(MainActivity main, List<String> wanted) {
        ListView list = main.findViewById(R.id.list_view);
        Ui.showAll(list);
        List<String> texts = Ui.texts(list);
        // Keeps list order and drops every other text, so the assertion checks order as well as
        // content.
        texts.retainAll(wanted);
        return texts;
    }

    /** Lays the list out tall enough to build every row (Ui.showAll's settle lays it out again). */
}
