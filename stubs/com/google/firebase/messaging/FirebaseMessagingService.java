/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: there is no FCM connection
 * here. A message delivered to the service as an intent (action com.google.firebase.MESSAGING_EVENT,
 * extras "from", "gcm.notification.body" and data entries) becomes a RemoteMessage for
 * onMessageReceived, and a new-token intent (action com.google.firebase.messaging.NEW_TOKEN, extra
 * "token") goes to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            // Runs on the main thread here; FCM calls onMessageReceived on a background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        // Each intent is handled at once, so the service has nothing left to do.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Called for each delivered message. Empty; subclasses override it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when a new registration token arrives. Empty; subclasses override it. */
    public void onNewToken(String token) {
    }
}
