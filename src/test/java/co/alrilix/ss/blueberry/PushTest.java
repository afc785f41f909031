/*
 * Robolectric test of the messaging service. A new token reaches the server, and a received
 * message posts one system notification. That notification's intent, handed to the running
 * MainActivity, selects the Diagnostic tab on page 0 and shows the offline-use tutorial banner,
 * because no content is stored.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import co.alrilix.ss.blueberry.util.MessagingService;

/** Push messages as the host delivers them to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void tokenReachesTheBackendAndANotificationOpensSymptomsWithTheBanner() {
        MainActivity main = App.signIn();
        // Robolectric builds and creates the service directly, so its callbacks can be called by
        // hand.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();

        service.onNewToken("device-token-1");
        Ui.settle();
        // The server must hold exactly this one token.
        assertEquals(Collections.singletonList("device-token-1"), App.server.tokens());

        Bundle message = new Bundle();
        // gcm.n.title is the key under which Firebase Cloud Messaging carries a notification's
        // title, so the service receives a notification payload.
        message.putString("gcm.n.title", "New content");
        service.onMessageReceived(new RemoteMessage(message));
        Ui.settle();
        List<Notification> posted = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
        // One message must post exactly one notification.
        assertEquals(1, posted.size());

        // Tapping it: the system hands its intent to the running MainActivity (singleTop)
        Intent intent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The saved intent is the one held inside the notification's content PendingIntent.
        main.onNewIntent(intent);
        Ui.settle();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.diagnostic, tabs.getSelectedItemId());
        // Page 0 of the Diagnostic pager is where the notification leads.
        assertEquals(0, ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
        // No content stored on the device: the offline-use tutorial banner
        View banner = main.findViewById(R.id.banner);
        assertTrue(banner.isShown());
        assertTrue(Ui.shows(main, main.getString(R.string.enable_offline_use_tutorial)));
    }
}
