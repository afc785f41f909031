/*
 * Handles two Firebase callbacks. onNewToken passes the token to SetToken. onMessageReceived
 * queues the refresh work on the main looper and, without waiting for it, builds and posts a
 * system notification on the thread that delivered the message. On Android 8 and later the channel
 * is created again for each message; re-creating an existing channel does not reset the user's
 * settings for it.
 */
package co.alrilix.ss.blueberry.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.fragments.NotificationDetailFragment;
import co.alrilix.ss.blueberry.get.GetNotifications;
import co.alrilix.ss.blueberry.set.SetToken;

/**
 * The app's push messages: a new device token goes to the backend; a message refreshes the
 * notifications (and through them the tab badge), reloads an open notification detail and posts a
 * system notification that opens MainActivity marked as coming from a notification.
 */
public class MessagingService extends FirebaseMessagingService {
    /**
     * Every notification posted here uses this one channel, whose behaviour users control in the
     * system settings.
     */
    private static final String CHANNEL_ID = "notifications";

    @Override
    public void onNewToken(String token) {
        new SetToken().set(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages arrive off the main thread; the loaders and screens run on it
        new Handler(Looper.getMainLooper()).post(() -> {
            new GetNotifications().get(this, false, false, true);
            // Only a detail fragment that is currently visible reloads; an instance that exists
            // but is hidden is left as it is.
            if (NotificationDetailFragment.getActivityInstance() != null && NotificationDetailFragment.getActivityInstance().isVisible()) {
                NotificationDetailFragment.getActivityInstance().reloadNotificationDetail();
            }
        });

        // getNotification() is null for data-only messages, and showNotification then uses the app
        // name as the title and sets no text.
        showNotification(message.getNotification());
    }

    private void showNotification(RemoteMessage.Notification content) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fromNotification", true);
        // With CLEAR_TOP, activities above an existing MainActivity in the task are closed instead
        // of a new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and replaces its extras. FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_tab_notifications)
                .setContentTitle(content != null && content.getTitle() != null ? content.getTitle() : getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (content != null) {
            builder.setContentText(content.getBody());
        }

        // Every notification uses id 0, so a new message replaces the previous one in the shade
        // instead of adding another.
        notificationManager.notify(0, builder.build());
    }
}
