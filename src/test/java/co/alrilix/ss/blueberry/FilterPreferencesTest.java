/*
 * Robolectric test of whether the cultivar filter survives a restart. The keep option is set
 * through the Settings and Filters screens, a filter is applied on the Cultivars tab, and
 * App.restart clears static state while keeping preferences, stored data and backend URLs. The
 * list shown after each restart tells whether the filter was kept.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings > Filters: whether an applied cultivar filter is kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class FilterPreferencesTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void keptCultivarFilterSurvivesRestartDroppedOneDoesNot() {
        MainActivity main = App.signIn();
        // Set before the filter is applied, so the filter is stored under the keep choice.
        cultivarFilterOption("Keep filters between sessions");
        CultivarsTest.filter(main, "Early season");
        main = App.restart();
        assertTrue(Ui.shows(main, "Filters applied"));
        assertFalse(Ui.shows(main, "Cobalt Morning"));

        // The filter was kept by the first restart, so the second restart proves the new option
        // drops a stored filter.
        cultivarFilterOption("Do not keep filters between sessions");
        main = App.restart();
        assertFalse(Ui.shows(main, "Filters applied"));
        assertTrue(Ui.shows(main, "Cobalt Morning"));
    }

    /** Settings > Filters, then the option of the cultivar group (the second with that text). */
    private static void cultivarFilterOption(String option) {
        // Built directly instead of through the menu. App does not track it, so the settings
        // screen must finish itself below.
        Activity settings = Robolectric.buildActivity(SettingsViewController.class).setup().get();
        tapRow(settings.findViewById(R.id.list), "Filters", 1);
        Activity preferences = App.start(settings, FilterPreferencesViewController.class);
        tapRow(preferences.findViewById(R.id.list), option, 2);
        preferences.finish();
        settings.finish();
    }

    /** Taps the n-th row (1 is the first) of the list that shows the text. */
    private static void tapRow(ListView list, String text, int n) {
        Ui.showAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // With n = 2, the first match lowers n to 1 and the loop goes on, and the second match
            // lowers it to 0 and is tapped. Rows without the text never touch n.
            if (Ui.find(list.getChildAt(i), text) != null && --n == 0) {
                Ui.tap(list.getChildAt(i));
                return;
            }
        }
        // Reached when no row shows the text, or fewer than n rows do.
        throw new AssertionError("\"" + text + "\" not shown");
    }
}
