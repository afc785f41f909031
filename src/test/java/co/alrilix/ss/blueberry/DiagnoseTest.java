/*
 * Robolectric tests of the Diagnostic tab. Each test signs in against a fresh backend and switches
 * to the tab. One test taps the logo footer and checks that the plant structures stay. The other
 * drills down from plant structures to damage types, then to damages grouped under headings, then
 * to one damage's detail, and ends by tapping another tab over the open detail.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiagnoseTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void tapOnTheLogoFooterKeepsThePlantStructures() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Diagnostic");
        ListView list = Ui.find(Ui.top(main), ListView.class);
        // The footer is the last row. performItemClick with a null view runs the list's item
        // listener as a tap on that row would.
        int footer = list.getCount() - 1;
        list.performItemClick(null, footer, list.getItemIdAtPosition(footer));
        Ui.settle();
        assertTrue(Ui.shows(main, "Leaves"));
    }

    @Test
    public void plantStructureDamageTypeDamageDetail() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Diagnostic");
        assertTrue(Ui.texts(Ui.top(main)).containsAll(Arrays.asList("Leaves", "Fruit", "Stems", "Flowers")));

        Ui.tap(Ui.find(Ui.top(main), "Leaves"));
        assertTrue(Ui.texts(Ui.top(main)).containsAll(Arrays.asList("Diseases", "Disorders")));

        Ui.tap(Ui.find(Ui.top(main), "Diseases"));
        List<String> damages = Ui.texts(Ui.top(main));
        // Each heading must sit directly before its first damage. If both texts were missing, the
        // left side would be -1 + 1 = 0 and the right side -1, so the check would still fail.
        assertEquals(damages.indexOf("FUNGAL DISEASES") + 1, damages.indexOf("Leaf rust"));
        assertEquals(damages.indexOf("BACTERIAL AND VIRAL DISEASES") + 1, damages.indexOf("Leaf scorch"));

        Ui.tap(Ui.find(Ui.top(main), "Leaf rust"));
        // The detail list only builds the rows it lays out, so showAll must run before the texts
        // are read.
        Ui.showAll(Ui.top(main).findViewById(R.id.list_view));
        assertTrue(Ui.texts(Ui.top(main)).containsAll(Arrays.asList("Leaf rust",
                "Rust-coloured spots on older leaves, worst late in the season.",
                "SYMPTOMS", "Small yellow spots on the upper leaf surface.", "MANAGEMENT")));

        // a tab tapped over the open detail shows that tab's own screen
        Ui.tap(main.findViewById(R.id.cultivars));
        assertTrue(Ui.shows(main, "Cobalt Morning"));
        assertFalse(Ui.shows(main, "Leaf rust"));
    }

}
