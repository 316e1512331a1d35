package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import com.google.firebase.messaging.RemoteMessage;
import com.jallevex.consumer.app.firebase.MessagingService;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Push messages, and what a tap on a notification or its watch actions does. */
public class NotificationsTest extends LiveHarness {
    @Test public void aPushMessageShowsItsWholeTextAndOpensTheApp() {
        atTheNearbyList();
        controller.pause().stop(); // the user goes to the home screen
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        String message = "Acme Licensing closes at 3 pm today because of the parade. Queues stay open online until 2:30 pm.";
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        data.put("queueId", "601");
        data.put("environment", "production");
        service.onMessageReceived(new RemoteMessage("1234567890", data)); // as Firebase delivers it
        service.onMessageReceived(new RemoteMessage("1234567890", new HashMap<>())); // no data: nothing to show
        assertEquals(1, notifications().size());
        Notification n = notification("JalleVex");
        assertEquals(message, text(n));
        assertEquals(message, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));

        tap(n); // opens the app where it was: the type is empty
        assertTrue(shows(LocationSectionFragment.class));
    }

    @Test public void aTapOpensTheQueueAndTheWatchActionsPushBackOrLeave() {
        server.enter(601, PHONE);
        server.enter(601, "2125550299"); // someone joined after the user
        inQueues(601, 801);
        controller.pause().stop(); // the user goes to the home screen; the sockets of their queues stay
        server.enter(502, PHONE); // and is added at the kiosk
        waitFor("the added notification", () -> notification("You have been added to the line") != null && Constant.getQueue(502L) != null);
        tap(notification("You have been added to the line"));
        waitFor("the queued screen of 502", () -> queuedScreen(502));

        server.returnUpdate(601, PHONE, 10);
        waitFor("the return notification of 601", () -> notification("Update for Service desk") != null);
        server.returnUpdate(801, PHONE, 5);
        waitFor("the return notification of 801", () -> notification("Update for Tellers") != null);
        watch(notification("Update for Service desk"), "More Time");
        waitFor("pushed back to the end", () -> server.line(601).get(3).startsWith(DIGITS));
        // Android 8 and later show only notifications posted to a channel.
        waitFor("the pushed-back notification", () -> notification(string(R.string.push_back_wearable_title)) != null);
        assertEquals(Constant.NOTIFICATION_CHANNEL, notification(string(R.string.push_back_wearable_title)).getChannelId());
        watch(notification("Update for Tellers"), "Leave");
        waitFor("left 801", () -> server.spot(801, PHONE) == null && !JalleVexUser.getUserQueueList().contains(801L));
        assertEquals(Constant.NOTIFICATION_CHANNEL, notification("Left queue").getChannelId());
        assertTrue(server.spot(601, PHONE).contains("WAITING"));
        assertNull(notification("Update for Tellers"));
    }

    /** A tap on the notification: Android hands its intent to the running activity (singleTop) and brings it back. */
    void tap(Notification n) {
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        controller.newIntent(i);
        controller.restart().resume();
        idle();
    }

    /** A tap on one of the notification's actions on the watch. */
    void watch(Notification n, String action) {
        for (NotificationCompat.Action a : new NotificationCompat.WearableExtender(n).getActions())
            if (action.equals(String.valueOf(a.getTitle()))) {
                context().sendBroadcast(shadowOf(a.getActionIntent()).getSavedIntent());
                idle();
                return;
            }
        throw new AssertionError("no action " + action);
    }
}
