/*
 * Robolectric test of the region map. After signing in, it opens the Indigo Harbor detail and taps
 * its Central Florida row, then builds MapViewController from the intent that the tap recorded. It
 * checks the titles in the action bar and the single polygon handed to the map: its outline point
 * count, its hole, its first hole corner and its colours.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The region map: a cultivar's region row opens the map of that region. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp") // tall enough to show the whole cultivar detail
public class MapTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void regionRowShowsTheRegionWithItsHolesInItsColour() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Indigo Harbor");
        Ui.tap(main, "Central Florida");

        // The region row only records the intent, and App.start builds the map screen from it.
        MapViewController map = App.start(main, MapViewController.class);
        assertEquals("Indigo Harbor IH-12", map.getSupportActionBar().getTitle());
        assertEquals("Central Florida", map.getSupportActionBar().getSubtitle());
        List<PolygonOptions> polygons = map.map.getPolygons();
        // Exactly one polygon, so the region is drawn once, with its hole inside it rather than as
        // a second shape.
        assertEquals(1, polygons.size());
        PolygonOptions region = polygons.get(0);
        // seed: an outline of 7 points and one hole whose first corner is (28.6, -81.9); blue 0,122,255
        assertEquals(7, region.getPoints().size());
        assertEquals(1, region.getHoles().size());
        LatLng corner = region.getHoles().get(0).get(0);
        assertEquals(28.6, corner.latitude, 1e-9);
        assertEquals(-81.9, corner.longitude, 1e-9);
        assertEquals(Color.rgb(0, 122, 255), region.getStrokeColor());
        // OR-ing in 0xFF000000 forces alpha to opaque, so only the RGB part has to match. For
        // example, 0x40007AFF becomes 0xFF007AFF.
        assertEquals(Color.rgb(0, 122, 255), region.getFillColor() | 0xFF000000);
    }
}
