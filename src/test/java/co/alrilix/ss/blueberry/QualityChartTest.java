/*
 * Robolectric test of the fruit quality chart for a cultivar. Tapping the Firmness row opens the
 * chart screen with its legends and observations, and choosing another season in the filter
 * redraws the chart with that season's values. filter drives the filter screen by hand from the
 * intent it would start, and firstValue reads the first column value the chart holds.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import co.alrilix.ss.blueberry.util.hellocharts.view.ComboLineColumnChartView;

/** A screen tall enough to show every row of the cultivar detail and the chart screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class QualityChartTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void fruitQualityRowOpensTheChartAndItsFilterShowsAnotherSeason() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Cobalt Morning");
        // Berry weight is a quality with three decimals
        assertTrue(Ui.texts(main).toString(), Ui.shows(main, "Average: 2.125 g"));
        Ui.tap(main, "Firmness: 180 - 240 g/mm");

        QualityDataViewController quality = App.start(main, QualityDataViewController.class);
        String shown = Ui.texts(quality).toString();
        // Each string only has to appear somewhere in the joined text, so partial entries such as
        // GRAPH - match.
        for (String text : new String[]{"Firmness", "180 - 240 g/mm", "Average: 210 g/mm", "GRAPH - ", "NF 2022 - 2023",
                "LEGENDS", "Measured value", "Trend", "Minimum standard", "OBSERVATIONS", "Each value is the mean of 25 berries."}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The first value for 2022-2023 must be 190, and for 2023-2024 it must be 199.5, each
        // within 0.001 to allow for float rounding.
        assertEquals(190f, firstValue(quality), 0.001f);

        // The subtitle names the season shown; choosing 2023-2024 must change it to NF 2023 -
        // 2024.
        filter(quality, "NF 2022 - 2023", "2023-2024");
        assertTrue(Ui.texts(quality).toString(), Ui.shows(quality, "NF 2023 - 2024"));
        assertEquals(199.5f, firstValue(quality), 0.001f);
    }

    /** Opens the filter from the chart's subtitle, taps the row and goes back. */
    private static void filter(Activity quality, String subtitle, String row) {
        Ui.tap(quality, subtitle);
        // The tap only records the filter intent, so the filter activity is built and set up from
        // that intent here.
        Intent intent = shadowOf(quality).getNextStartedActivity();
        ActivityController<QualityDataFilterViewController> filter = Robolectric.buildActivity(QualityDataFilterViewController.class, intent).setup();
        Ui.settle();
        Ui.tap(filter.get(), row);
        // Back, then pause, stop and destroy, closes the filter fully before the chart is read
        // again.
        filter.get().onBackPressed();
        filter.pause().stop().destroy();
        Ui.settle();
    }

    /** The first measured value the shown chart draws. */
    private static float firstValue(Activity activity) {
        ComboLineColumnChartView chart = Ui.find(activity.getWindow().getDecorView(), ComboLineColumnChartView.class);
        // The combined chart keeps the measured values in its column data; index 0 of both lists
        // gives the first column's first value.
        return chart.getComboLineColumnChartData().getColumnChartData().getColumns().get(0).getValues().get(0).getValue();
    }

}
