/*
 * Signs in, opens a cultivar and taps its per-plant yield row, then opens the chart screen. The
 * test checks the chart screen's labels and the second point of the drawn line while it switches
 * tabs and filters. Weekly and Cumulative are tabs that take their tap in performClick, so the
 * test clicks the tab directly and then settles. A filter is applied by building the filter
 * activity from the intent the chart screen started, tapping a row and going back. The picked
 * season is checked to hold across tabs, and a region change keeps the season.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import co.alrilix.ss.blueberry.util.hellocharts.view.LineChartView;

/** A screen tall enough to show every row of the cultivar detail and the chart screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class YieldChartTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void perPlantYieldRowOpensWeeklyAndCumulativeChartsAndItsFilterChangesRegionAndSeason() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Cobalt Morning");
        Ui.tap(main, "2022 - 2024: 2.1 - 4.8 kg");

        YieldViewController yield = App.start(main, YieldViewController.class);
        // All shown texts are joined into one string, so each expected label only needs to be part
        // of some shown text.
        String shown = Ui.texts(yield).toString();
        for (String text : new String[]{"2022 - 2024", "Average: 3.4 kg", "North Florida", "YIELD PER BUSH - ", "NF 2022 - 2023",
                "Weekly", "Cumulative", "Weekly yield", "Trend", "Harvest progress", "Missing weeks had no harvest."}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals(0.12f, secondValue(yield), 0.001f);

        // a tab takes its tap in performClick, without a click listener for Ui.tap to find
        ((View) Ui.find(yield.getWindow().getDecorView(), "Cumulative").getParent()).performClick();
        Ui.settle();
        assertTrue(Ui.texts(yield).toString(), Ui.shows(yield, "Cumulative yield"));
        // The cumulative tab draws another series, so the second point moves from 0.12 to 0.17.
        assertEquals(0.17f, secondValue(yield), 0.001f);

        // Picking the 2023-2024 season changes the subtitle from "NF 2022 - 2023" to "NF 2023 -
        // 2024".
        filter(yield, "NF 2022 - 2023", "2023-2024");
        assertTrue(Ui.texts(yield).toString(), Ui.shows(yield, "NF 2023 - 2024"));
        assertEquals(0.2f, secondValue(yield), 0.001f);
        // the season picked on the cumulative tab holds on the weekly tab too
        ((View) Ui.find(yield.getWindow().getDecorView(), "Weekly").getParent()).performClick();
        Ui.settle();
        assertTrue(Ui.texts(yield).toString(), Ui.shows(yield, "Weekly yield"));
        assertEquals(0.14f, secondValue(yield), 0.001f);
        ((View) Ui.find(yield.getWindow().getDecorView(), "Cumulative").getParent()).performClick();
        Ui.settle();

        // Picking a region keeps the season and changes only the prefix, from NF to CF.
        filter(yield, "NF 2023 - 2024", "Central Florida");
        assertTrue(Ui.texts(yield).toString(), Ui.shows(yield, "CF 2023 - 2024"));
        assertEquals(0.16f, secondValue(yield), 0.001f);
    }

    /** Opens the filter from the chart's subtitle, taps the row and goes back. */
    private static void filter(Activity yield, String subtitle, String row) {
        Ui.tap(yield, subtitle);
        Intent intent = shadowOf(yield).getNextStartedActivity();
        // Robolectric records the started intent but does not run the screen, so the filter is
        // built from that intent, and setup takes it through create, start and resume.
        ActivityController<YieldFilterViewController> filter = Robolectric.buildActivity(YieldFilterViewController.class, intent).setup();
        Ui.settle();
        Ui.tap(filter.get(), row);
        // Back finishes the filter, the controller ends its lifecycle, and settle runs pending
        // main-looper work before the next check.
        filter.get().onBackPressed();
        filter.pause().stop().destroy();
        Ui.settle();
    }

    /** The second week's value the shown chart draws. */
    private static float secondValue(Activity activity) {
        // This is the first shown chart. The value is the first line's point at index 1, so a line
        // with fewer than two points fails here.
        LineChartView chart = Ui.find(activity.getWindow().getDecorView(), LineChartView.class);
        return chart.getLineChartData().getLines().get(0).getValues().get(1).getY();
    }

}
