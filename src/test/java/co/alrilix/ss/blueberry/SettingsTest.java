/*
 * Robolectric tests of the Settings screen reached from the tab menu. Each row opens its own
 * screen, the Content row appears only once offline use is on, and hiding notification badges
 * removes the badge from the Notifications tab. settings walks to the screen and lays out its
 * whole list, and open taps a row and brings up the expected screen type.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void settingsListsItsRowsAndOpensEach() {
        Activity settings = settings(App.signIn());
        // Content is not listed while offline use is off.
        assertFalse(Ui.shows(settings, "Content"));
        open(settings, "Profile", ProfileViewController.class);
        open(settings, "Menu", MenuPreferencesViewController.class);
        open(settings, "Notifications", NotificationPreferencesViewController.class);
        open(settings, "Filters", FilterPreferencesViewController.class);

        // Turning offline use on lists the Content row and opens it
        Ui.find(settings.getWindow().getDecorView(), "Offline use").performClick();
        // Turning offline use on opens the content screen, which is taken here; the list is then
        // laid out again so the new Content row can be tapped.
        App.start(settings, ContentViewController.class);
        Ui.showAll((ListView) settings.findViewById(R.id.list));
        open(settings, "Content", ContentViewController.class);
    }

    @Test
    public void hidingNotificationBadgesRemovesTheTabBadge() {
        MainActivity main = App.signIn();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // With badges on, the signed-in user has a visible badge on the Notifications tab.
        assertTrue(tabs.getBadge(R.id.notifications).isVisible());

        Activity settings = settings(main);
        Activity preferences = open(settings, "Notifications", NotificationPreferencesViewController.class);
        Ui.tap(preferences, "Hide notification badges");
        preferences.onBackPressed();
        // The preferences screen is run through to destroy, so its closing steps happen before the
        // tab is read.
        App.lifecycle(preferences).pause().stop().destroy();
        // Hiding badges must remove the tab's badge entirely, not merely hide it.
        assertNull(tabs.getBadge(R.id.notifications));
    }

    private static Activity settings(MainActivity main) {
        Ui.tapNavigation(main);
        Activity menu = App.start(main, MenuViewController.class);
        Ui.tap(menu, "Settings");
        Activity settings = App.start(menu, SettingsViewController.class);
        // The list is laid out in full so rows below the visible area can be tapped.
        Ui.showAll((ListView) settings.findViewById(R.id.list));
        return settings;
    }

    /**
     * Generic, so each caller gets the screen back as its own type.
     */
    private static <T extends Activity> T open(Activity settings, String row, Class<T> screen) {
        Ui.tap(settings, row);
        return App.start(settings, screen);
    }
}
