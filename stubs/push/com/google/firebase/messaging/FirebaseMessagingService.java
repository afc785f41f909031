/*
 * Plain stand-in for the Firebase Cloud Messaging service base class (the push service, not rebuilt):
 * only the members the app's messaging service overrides. Nothing here connects to a push server;
 * the host (or a test) hands the service a token or a message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called with a new registration token for this device. */
    public void onNewToken(String token) {
    }

    /** Called for a message received while the app runs. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
