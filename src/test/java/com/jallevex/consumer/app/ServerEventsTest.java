/*
 * Robolectric tests of the consumer web socket, driven by a `server` object from LiveHarness that
 * the tests make enter, remove, summon, confirm and re-forecast users. A test first reaches the
 * nearby list or some queues, then waits until the server reports the sockets it expects bound
 * before sending events. The app's reaction is read from shared static state: WebSocket.webSockets
 * keyed by host, WebSocket.eventReceivers, Constant's queues, locations and WSSIDs, and
 * JalleVexUser's queue list, along with the screens, toasts, dialogs, notifications and log lines.
 * Socket drops, network loss and expired WSSIDs test that events still arrive after a reconnect
 * and that the queue list comes back from the servers.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.core.app.NotificationCompat;
import com.jallevex.consumer.app.ws.WebSocket;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The consumer web socket and the server events it brings, the queue list sync, the travel-time alert. */
public class ServerEventsTest extends LiveHarness {
    /**
     * Each bound socket is reported as "host DIGITS"; the second wait accepts any two sockets, and
     * an event delivered afterwards proves the reopened socket carries events.
     */
    @Test public void eachServersSocketOpensWithItsThreeLinesAndReopensAfterADrop() {
        atTheNearbyList();
        // the stand-in binds a socket only after "Module: ConsumerEventModule", "AU: session:digits" and "PAGE: guid"
        waitFor("both sockets bound", () -> server.sockets().containsAll(Arrays.asList("merchant.example " + DIGITS, "merchant.us1.example " + DIGITS)));

        server.dropSockets();
        waitFor("both sockets closed", () -> !open(ME) && !open(US1));
        controller.pause().resume(); // the user comes back to the app
        waitFor("both sockets bound again", () -> server.sockets().size() == 2);
        server.enter(801, PHONE);
        waitFor("the event on the new socket", () -> JalleVexUser.getUserQueueList().contains(801L));
    }

    /**
     * Membership in eventReceivers follows the activity's lifecycle on its own: the activity
     * registers before any socket exists and is removed when stopped.
     */
    @Test public void aStoppedActivityLeavesTheReceiversEvenWithNoSocket() {
        launch(); // the consent screen: no socket yet
        assertTrue(WebSocket.webSockets.isEmpty());
        assertTrue(WebSocket.eventReceivers.contains(activity));
        controller.pause().stop();
        assertFalse(WebSocket.eventReceivers.contains(activity));
    }

    @Test public void networkLostAndBackTheSocketsStartAgainWithNewIds() {
        inQueues(601, 801);
        // Both the socket object and the WSSID are captured so the wait below can require a
        // different socket object and a changed WSSID after the network returns.
        okhttp3.WebSocket before = WebSocket.webSockets.get(ME).socket;
        String wssid = Constant._mapServerHostnameToWSSID.get(ME);
        network(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_network_lost_layout).getVisibility());
        network(true);
        assertEquals(View.GONE, activity.findViewById(R.id.main_network_lost_layout).getVisibility());
        waitFor("the socket started again", () -> WebSocket.webSockets.get(ME).socket != before && open(ME)
                && !wssid.equals(Constant._mapServerHostnameToWSSID.get(ME)));
        waitFor("both sockets bound", () -> server.sockets().size() == 2);
        // A REMOVED event for 801 that leaves the list as exactly [601] shows the restarted socket
        // delivers events.
        server.remove(801, PHONE);
        waitFor("the event on the new socket", () -> JalleVexUser.getUserQueueList().equals(Arrays.asList(601L)));
    }

    @Test public void brokenFramesAndUnknownQueuesAreDropped() {
        atTheNearbyList();
        waitFor("the socket bound", () -> server.sockets().contains("merchant.example " + DIGITS));
        // The bad frames are non-JSON, an event with no fields, an unknown event name, a
        // non-numeric queue id ("6o1"), and events for queue 999, which the app does not know.
        for (String frame : Arrays.asList("hello", "{\"event\":ENTERED}", "{\"event\":NOSUCHEVENT 601 x}", "{\"event\":ENTERED 6o1 x}",
                "{\"event\":PEOPLEAHEADOF 601 2}", "{\"event\":UPDATE 999 x}", "{\"event\":REMOVED 999 x}"))
            server.frame("merchant.example", PHONE, frame);
        server.enter(601, PHONE);
        waitFor("the next event handled", () -> JalleVexUser.getUserQueueList().contains(601L));
        // The list is exactly [601], so no earlier frame added a queue; the socket is still open,
        // so no frame closed it.
        assertEquals(Arrays.asList(601L), JalleVexUser.getUserQueueList());
        assertTrue(open(ME));
    }

    /**
     * Each ENTERED event brings up that queue's queued screen and a toast naming the queue; with
     * the app open, no notification is posted.
     */
    @Test public void addedAtTheKioskTheOpenAppShowsEachQueue() {
        atTheNearbyList();
        waitFor("both sockets bound", () -> server.sockets().size() == 2);
        server.enter(601, PHONE);
        waitFor("the queued screen of 601", () -> queuedScreen(601));
        assertEquals("You have been added to Service desk.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        server.enter(801, PHONE);
        waitFor("the queued screen of 801", () -> queuedScreen(801));
        assertEquals("You have been added to Tellers.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(new HashSet<>(Arrays.asList(601L, 801L)), new HashSet<>(JalleVexUser.getUserQueueList()));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_my_queues).isVisible());
        assertTrue(notifications().isEmpty());
    }

    @Test public void removedByStaffOrLeftAtTheKioskTheQueuesGo() {
        inQueues(601, 801);
        activity.onQueueClicked(601);
        waitFor("the queued screen of 601", () -> queuedScreen(601));
        // Removing 801, the queue not on screen, drops it silently: no dialog and no notification.
        server.remove(801, PHONE);
        waitFor("801 gone", () -> JalleVexUser.getUserQueueList().equals(Arrays.asList(601L)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(notifications().isEmpty());
        // Leaving 601, the queue on screen, shows the removed dialog with the queue's name in its
        // title.
        server.leave(601, PHONE);
        waitFor("the removed dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("You have been removed from Service desk", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        waitFor("no queue left", () -> JalleVexUser.getUserQueueList().isEmpty() && !queuedScreen(601));
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_my_queues).isVisible());
    }

    @Test public void placeAndWaitFollowTheServer() {
        inQueues(601, 801);
        activity.onQueueClicked(601);
        waitFor("the queued screen of 601", () -> queuedScreen(601) && showsText("3rd of 3"));
        // Other users are removed from each queue: 601 goes from 3rd of 3 to 2nd of 2 (one ahead),
        // and 801 from one ahead to none.
        server.remove(601, "2125550201");
        server.remove(801, "7185550401");
        waitFor("one ahead in 601, none in 801", () -> "1".equals(ahead(601)) && "0".equals(ahead(801)));
        waitFor("the queued screen's place", () -> showsText("2nd of 2"));
        server.overrideForecast(601, 7);
        waitFor("the new wait", () -> Constant.getQueue(601L).userWaitInfo.wTime.duration == 7);
        // With two queues, the notification title names none of them.
        waitFor("the forecast notification", () -> notifications().size() == 1);
        assertEquals("Your wait time has changed", title(notifications().get(0)));
    }

    @Test public void aForecastOverrideOnTheOnlyQueueTellsItsNewWait() {
        inQueues(601);
        server.overrideForecast(601, 6);
        waitFor("the forecast notification", () -> notifications().size() == 1);
        assertEquals("Your wait time for Service desk has changed", title(notifications().get(0)));
        // Two people are ahead in 601 (the "3rd of 3" above), so 6 minutes each gives 12 min.
        assertEquals("12 min", text(notifications().get(0)));
    }

    @Test public void onMyWayByTextAndCalledAgainAfterMoreTime() {
        inQueues(601);
        // With both other users removed, this user is first in 601 when summoned.
        server.remove(601, "2125550201");
        server.remove(601, "2125550202");
        server.summon(601, PHONE);
        waitFor("the summon screen", () -> activity.summonFragment != null && activity.summonFragment.isVisible());
        Button onMyWay = activity.summonFragment.getView().findViewById(R.id.buttonOnMyWay);
        assertTrue(onMyWay.isEnabled());
        server.confirm(601, PHONE); // the user answers the text message
        // Confirming by text, not in the app, must still mark the queue confirmed and disable On
        // My Way.
        waitFor("confirmed", () -> Constant.getQueue(601L).confirmed && !onMyWay.isEnabled());

        // The broadcast carries the queue id as "notification_queue", and the server must then
        // show the user back in WAITING.
        context().sendBroadcast(new Intent("com.jallevex.consumer.app.pushback").putExtra("notification_queue", 601L)); // "More Time" on the watch
        waitFor("pushed back", () -> String.valueOf(server.spot(601, PHONE)).contains("WAITING"));
        server.summon(601, PHONE); // called again: UNCONFIRM, then SUMMONED
        waitFor("no longer confirmed", () -> !Constant.getQueue(601L).confirmed);
        waitFor("the summon screen again", () -> activity.summonFragment.isVisible()
                && ((Button) activity.summonFragment.getView().findViewById(R.id.buttonOnMyWay)).isEnabled());
    }

    @Test public void serviceAndConsumerUpdatesAreOnlyLogged() {
        atTheNearbyList();
        waitFor("both sockets bound and 502 known", () -> server.sockets().size() == 2 && Constant.getQueue(502L) != null);
        server.enter(601, PHONE);
        waitFor("the queued screen of 601", () -> queuedScreen(601));
        // The join is made through the join dialog here only so that the user is in more than one
        // queue when 601's service events arrive.
        activity.onJoinQueueClicked(502, false); // Join on the queue list (the join screen itself is tested elsewhere)
        waitFor("the join screen", () -> shows(JoinDialog.class));
        ((EditText) activity.findViewById(R.id.editTextFirstName)).setText("Ada");
        ((EditText) activity.findViewById(R.id.editTextLastName)).setText("Lovelace");
        ((Spinner) activity.findViewById(R.id.spinnerPartySize)).setSelection(0);
        pass(100);
        activity.findViewById(R.id.join_dialog_join_layout).performClick();
        waitFor("in 502", () -> JalleVexUser.getUserQueueList().contains(502L));
        server.serve(601, PHONE);
        waitFor("the service ended", () -> log().contains("I/ProcessEvent: Websocket: Service ended on queue 601"));
        assertTrue(log().contains("I/ProcessEvent: Consumer updated on queue 601"));
        assertTrue(log().contains("I/ProcessEvent: Websocket: Service started on queue 601"));
        // SERVE on 601 must produce the three log lines above and no unhandled-event line.
        assertFalse(log().stream().anyMatch(l -> l.contains("Unhandled websocket event")));
    }

    @Test public void asksToReturnWithTheLocationsOwnTitleOrTheQueuesName() {
        inQueues(502, 601);
        // The test waits until both locations are known, because the notification text names the
        // location.
        waitFor("both locations", () -> Constant.getLocation(5112L) != null && Constant.getLocation(532L) != null);
        server.returnUpdate(502, PHONE, 15);
        server.returnUpdate(601, PHONE, 10);
        waitFor("two notifications", () -> notifications().size() == 2);
        // Queue 502's location has its own title ("Please come back"); 601 falls back to "Update
        // for" plus the queue name.
        Notification a = notification("Please come back"), b = notification("Update for Service desk");
        assertEquals("Please return in 15 min. Location: Acme Licensing Centre Street", text(a));
        assertEquals("Please return in 10 min. Location: Acme Licensing Fifth Avenue", text(b));
        // The wearable extender of 601's notification holds the two watch actions.
        assertEquals(2, new NotificationCompat.WearableExtender(b).getActions().size()); // More Time and Leave
    }

    @Test public void myQueuesComeBackFromTheServersAfterMissedEventsAndAStaleWssid() {
        inQueues(601, 801);
        waitFor("My queues", () -> fragment("userQueueFragment") != null && fragment("userQueueFragment").isVisible() && showsText("Tellers"));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_my_queues).isVisible());
        // With the sockets dropped, the REMOVED event for 801 reaches only the server, so only a
        // refresh can show the change.
        server.dropSockets(); // the REMOVED below never reaches the app
        server.remove(801, PHONE);
        // Expired WSSIDs make the refresh work with IDs the server no longer accepts.
        server.expireWssids();
        ((QueueFragment) fragment("userQueueFragment")).onRefresh(); // the user pulls the list down
        waitFor("801 gone", () -> JalleVexUser.getUserQueueList().equals(Arrays.asList(601L)) && !showsText("Tellers"));
        assertTrue(showsText("Service desk"));
    }

    @Test public void timeToLeaveWhenTheTravelTakesAboutAsLongAsTheWait() {
        inQueues(601, 801);
        waitFor("both locations", () -> Constant.getLocation(532L) != null && Constant.getLocation(3492L) != null);
        server.overrideForecast(801, 10); // 1 ahead: 10 min, about 3 min away: no alert
        server.overrideForecast(601, 5);  // 2 ahead: 10 min, about 6 min away
        waitFor("the alert and the other check", () -> notification("Time to leave for Acme Licensing Fifth Avenue") != null
                && GoogleMapsDistanceAPI.estimatedWaitTimes.containsKey(801L));
        assertEquals("Travel time: 6 mins", text(notification("Time to leave for Acme Licensing Fifth Avenue")));
        assertNull(notification("Time to leave for Bridge Bank Brooklyn Heights"));
    }
}
