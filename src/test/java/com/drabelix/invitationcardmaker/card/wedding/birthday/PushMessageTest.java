/*
 * Starts the messaging service with intents shaped like a message and a new-token event and checks
 * the lines it logs under the SERVICE tag. deliver clears the log, creates the service, runs one
 * start command and returns that tag's log messages in order.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 17: push messages and new tokens delivered to the messaging service are logged. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static List<String> deliver(Intent intent) {
        ShadowLog.clear();
        // The log is read right after, with no looper idling, so every line must be written during
        // startCommand; flags are 0 and the start id is 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SERVICE")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void messageAndNewTokenReachTheService() {
        // The from and gcm-prefixed extras are read as message fields, so the data payload is just
        // event=wedding and the body comes from gcm.notification.body.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/news")
                .putExtra("gcm.notification.body", "Party tonight")
                .putExtra("event", "wedding");
        assertEquals(Arrays.asList("From: /topics/news", "Message data payload: {event=wedding}",
                "Message Notification Body: Party tonight"), deliver(message));

        // Neither data nor notification: only the sender is logged.
        assertEquals(Arrays.asList("From: /topics/news"),
                deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/news")));

        // The token comes from the token extra and is logged alone, with no From line.
        assertEquals(Arrays.asList("Refreshed token: abc123"),
                deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "abc123")));
    }
}
