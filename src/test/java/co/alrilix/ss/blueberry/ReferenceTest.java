/*
 * Robolectric tests of the damage reference under the Diagnostic tab. The list groups damages
 * under category headings, search narrows it, and a damage opens with its symptoms. The category
 * filter refuses to turn every category off, and its count of categories turned off must stay
 * right across an activity recreation. openReference signs in, opens Diagnostic → Reference and
 * lays out the whole list.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void searchTheReferenceAndOpenADamage() {
        MainActivity main = openReference();
        List<String> all = Ui.texts(Ui.top(main));
        // A heading's first damage follows it directly in the text list.
        assertEquals(all.indexOf("FUNGAL DISEASES") + 1, all.indexOf("Leaf rust"));
        assertEquals(all.indexOf("INSECTS AND MITES") + 1, all.indexOf("Bud mite"));

        Ui.tap(Ui.top(main).findViewById(R.id.search));
        Ui.type(main, 0, "rot");
        // Only the list view's texts are read, so the typed query itself is not counted. Berry rot
        // matches rot and Leaf rust does not.
        List<String> found = Ui.texts(Ui.top(main).findViewById(R.id.list_view));
        assertTrue(found.contains("Berry rot"));
        assertFalse(found.contains("Leaf rust"));

        Ui.tap(Ui.find(Ui.top(main).findViewById(R.id.list_view), "Berry rot"));
        Ui.showAll(Ui.top(main).findViewById(R.id.list_view));
        assertTrue(Ui.texts(Ui.top(main)).containsAll(Arrays.asList("Berry rot", "SYMPTOMS", "Sunken, soft spots on ripe berries.")));
    }

    @Test
    public void filteredCategoriesLeaveTheListAndOneStaysOn() {
        MainActivity main = openReference();
        Ui.tap(Ui.find(Ui.top(main), "Filter"));
        Ui.tap(Ui.find(Ui.top(main), "Fungal diseases"));
        Ui.tap(Ui.find(Ui.top(main), "Bacterial and viral diseases"));
        Ui.tap(Ui.find(Ui.top(main), "Insects and mites"));
        Ui.tap(Ui.find(Ui.top(main), "Nutrient and weather disorders"));
        // Tapping the fourth and last category would leave none on, so a dialog shows the
        // at-least-one message instead.
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.you_need_at_least_one_category_selected)));

        main.onBackPressed();
        // Only Nutrient and weather disorders stays on, so the list shows 1 of 4 with its damages
        // Iron deficiency and Cold injury.
        Ui.showAll(Ui.top(main).findViewById(R.id.list_view));
        List<String> shown = Ui.texts(Ui.top(main));
        assertTrue(shown.containsAll(Arrays.asList("Showing 1 of 4 categories", "Iron deficiency", "Cold injury")));
        assertFalse(shown.contains("Leaf rust"));
        assertFalse(shown.contains("Fruit fly"));
    }

    /** The filter screen outlives a rotation; the categories it counts as off must not pile up. */
    @Test
    public void filterCountsEachCategoryOnceAfterARotation() {
        MainActivity main = openReference();
        Ui.tap(Ui.find(Ui.top(main), "Filter"));
        Ui.tap(Ui.find(Ui.top(main), "Fungal diseases"));
        // recreate stands in for the rotation, and the activity is looked up again because
        // recreate replaces the instance.
        main.recreate();
        Ui.settle();
        main = MainActivity.getActivityInstance();
        Ui.tap(Ui.find(Ui.top(main), "Bacterial and viral diseases"));
        Ui.tap(Ui.find(Ui.top(main), "Insects and mites"));

        main.onBackPressed();
        Ui.showAll(Ui.top(main).findViewById(R.id.list_view));
        // One tap before the recreation and two after must give three categories off, so the list
        // reads 1 of 4.
        assertTrue(Ui.texts(Ui.top(main)).contains("Showing 1 of 4 categories"));
    }

    private static MainActivity openReference() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Diagnostic");
        Ui.tap(Ui.find(Ui.top(main), "Reference"));
        Ui.showAll(Ui.top(main).findViewById(R.id.list_view));
        return main;
    }

}
