/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a message read from the extras of the
 * intent that delivered it. "from" is the sender, "gcm.notification.body" the notification body,
 * and every other String extra a data entry.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String KEY_FROM = "from";
    private static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    RemoteMessage(Bundle extras) {
        String sender = null;
        String body = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (KEY_FROM.equals(key)) {
                    sender = (String) value;
                } else if (KEY_NOTIFICATION_BODY.equals(key)) {
                    body = (String) value;
                } else {
                    // Other gcm. and google. extras, such as a notification title, land in the
                    // data here; FCM's getData leaves such keys out.
                    data.put(key, (String) value);
                }
            }
        }
        from = sender;
        notification = body != null ? new Notification(body) : null;
    }

    /** The sender of the message. */
    public String getFrom() {
        return from;
    }

    /** The data entries of the message; empty when it has none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the message has no notification body. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
