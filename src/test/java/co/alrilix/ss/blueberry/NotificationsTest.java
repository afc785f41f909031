/*
 * Robolectric test that opening a notification marks it read. The unread count on the
 * Notifications tab drops from 3 to 2, the opened row loses its unread dot while the others keep
 * theirs, and the count still reads 2 after a restart. unreadBadge reads the tab badge, and unread
 * climbs from a title to its list row.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void openingANotificationMarksItRead() {
        MainActivity main = App.signIn();
        assertEquals(3, unreadBadge(main));

        Ui.tap(main, "Notifications");
        List<String> list = Ui.texts(Ui.top(main));
        // In the list texts, the entry just before the title is its date, which must contain the
        // year.
        assertTrue(list.get(list.indexOf("Frost advisory") - 1).contains("2024"));
        assertTrue(unread(main, "Frost advisory"));

        Ui.tap(Ui.find(Ui.top(main), "Frost advisory"));
        Ui.showAll(Ui.top(main).findViewById(R.id.list_view));
        List<String> detail = Ui.texts(Ui.top(main));
        // A section's text follows its heading directly, so its index is the heading's index plus
        // one.
        assertEquals(detail.indexOf("WHAT TO DO") + 1, detail.indexOf("Start irrigation before the temperature drops below 1 degree C."));
        assertTrue(detail.contains("WHO IS AFFECTED"));

        main.onBackPressed();
        Ui.settle();
        assertFalse(unread(main, "Frost advisory"));
        assertTrue(unread(main, "Berry rot seen early"));
        assertEquals(2, unreadBadge(main));

        // The read state must outlive a restart of the app.
        assertEquals(2, unreadBadge(App.restart()));
    }

    private static int unreadBadge(MainActivity main) {
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        BadgeDrawable badge = navigation.getBadge(R.id.notifications);
        // A missing or hidden badge counts as 0 unread.
        return badge != null && badge.isVisible() ? badge.getNumber() : 0;
    }

    /** Whether the list row showing the title has its unread dot. */
    private static boolean unread(MainActivity main, String title) {
        View row = Ui.find(Ui.top(main), title);
        // Climbs until the parent is the ListView, so row ends as the list's direct child however
        // deep the title sits in it.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.badgeLayout).getVisibility() == View.VISIBLE;
    }

}
