/*
 * Receives Firebase Cloud Messaging callbacks and only logs them under the SERVICE tag: the sender
 * of each message, its data payload when non-empty, the notification body when a notification part
 * is present, and each refreshed registration token.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("SERVICE", "From: "+remoteMessage.getFrom());
        if(remoteMessage.getData().size()>0)
            Log.d("SERVICE", "Message data payload: "+remoteMessage.getData());
        if(remoteMessage.getNotification() != null)
            Log.d("SERVICE","Message Notification Body: "+remoteMessage.getNotification().getBody());
    }

    @Override
    public void onNewToken(String s) {
        Log.d("SERVICE","Refreshed token: "+s);
    }

}
