package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.alrilix.ss.blueberry.fragments.DamageGalleryDetailFragment;

/** Diagnostic > Gallery: the photos of each plant structure; a photo opens its damage at that photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp") // tall enough to show the whole gallery
public class GalleryTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void photoOpensItsDamageAtThatPhoto() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Diagnostic");
        // the tab's label sits in the tab view, which takes the tap
        Ui.tap((View) Ui.find(main.getWindow().getDecorView(), "Gallery").getParent());

        RecyclerView grid = main.findViewById(R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        List<View> photos = new ArrayList<>();
        // Only cells that are laid out are children. The tall screen lays them all out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            View photo = cell.findViewById(R.id.imageView);
            // Photo cells carry a clickable image. Header cells only show text.
            if (photo != null && photo.hasOnClickListeners()) {
                shown.add("photo");
                photos.add(photo);
            } else {
                shown.addAll(Ui.texts(cell));
            }
        }
        // Each structure's header is followed by its photos: 4 for Leaves, 3 for Fruit, 2 for
        // Stems.
        assertEquals("[Leaves, photo, photo, photo, photo, Fruit, photo, photo, photo, Stems, photo, photo]", shown.toString());

        // Fruit's third photo is the second of its damage's (Bud mite) photos
        Ui.tap(photos.get(6));
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(DamageGalleryDetailFragment.class, detail.getClass());
        ViewPager header = detail.getView().findViewById(R.id.viewPager);
        // Page 1 is the second photo of the damage.
        assertEquals(1, header.getCurrentItem());
        // the damage, its photo's caption and its sections
        List<String> texts = Ui.texts(detail.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bud mite", "Misshapen berries", "SYMPTOMS", "Bud mite fact sheet")));
    }
}
