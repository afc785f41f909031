package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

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
    public void plantStructureDamageTypeDamageDetail() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Diagnostic");
        assertTrue(Ui.texts(top(main)).containsAll(Arrays.asList("Leaves", "Fruit", "Stems", "Flowers")));

        Ui.tap(Ui.find(top(main), "Leaves"));
        assertTrue(Ui.texts(top(main)).containsAll(Arrays.asList("Diseases", "Disorders")));

        Ui.tap(Ui.find(top(main), "Diseases"));
        List<String> damages = Ui.texts(top(main));
        assertEquals(damages.indexOf("FUNGAL DISEASES") + 1, damages.indexOf("Leaf rust"));
        assertEquals(damages.indexOf("BACTERIAL AND VIRAL DISEASES") + 1, damages.indexOf("Leaf scorch"));

        Ui.tap(Ui.find(top(main), "Leaf rust"));
        Ui.showAll(top(main).findViewById(R.id.list_view));
        assertTrue(Ui.texts(top(main)).containsAll(Arrays.asList("Leaf rust",
                "Rust-coloured spots on older leaves, worst late in the season.",
                "SYMPTOMS", "Small yellow spots on the upper leaf surface.", "MANAGEMENT")));
    }

    /** The screen on top: the last fragment view added to the container. */
    private static View top(MainActivity main) {
        ViewGroup container = main.findViewById(R.id.fragment_container);
        return container.getChildAt(container.getChildCount() - 1);
    }
}
