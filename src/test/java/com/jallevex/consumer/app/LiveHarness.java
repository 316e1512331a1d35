package com.jallevex.consumer.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jallevex.consumer.app.ws.WebSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A returning user against the stand-in, whose merchant-side calls raise the server events. */
public abstract class LiveHarness extends AppHarness {
    static final String ME = "https://merchant.example";
    static final String DIGITS = "5550100100";

    static {
        // A spinner tells its listener of a new selection on its next layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** On a failure, the app's log goes to the test's output. */
    @Rule public TestWatcher dump = new TestWatcher() {
        @Override protected void failed(Throwable e, Description d) {
            log().forEach(l -> System.out.println("LOG " + l));
        }
    };

    /** A returning user (phone known, location allowed, the text-message notice agreed) starts the app. */
    void start() {
        returningUser(PHONE, true);
        context().getSharedPreferences("SMSDisclaimer", 0).edit().putBoolean("SMSDisclaimer", true).commit();
        launch();
        fix(LAT, LON);
        // the splash ends 3 s after the blacklist answer: time passes until it has gone
        waitFor("the splash over", () -> {
            pass(100);
            return fragment("JalleVex SplashScreenFragment") == null;
        });
    }

    /** ... and, in no queue, sees the nearby locations. */
    void atTheNearbyList() {
        start();
        waitFor("the nearby queues", () -> Constant.getQueue(601L) != null && Constant.getQueue(801L) != null);
    }

    /** The user already waits in these queues (joined at the kiosk); the app's start-up sync restores them. */
    void inQueues(long... queues) {
        for (long q : queues) server.enter(q, PHONE);
        start();
        waitFor("the queues restored", () -> JalleVexUser.getUserQueueList().size() == queues.length
                && Arrays.stream(queues).allMatch(q -> Constant.getQueue(q) != null));
        waitFor("the sockets bound", () -> server.sockets().size() == 2);
    }

    /** The device loses or gets back its network: Android says so with a CONNECTIVITY_CHANGE broadcast. */
    void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    boolean queuedScreen(long queue) {
        return fragment(Long.toString(queue)) instanceof QueuedFragment && fragment(Long.toString(queue)).isVisible();
    }

    /** People ahead of the user in the queue, as the app last heard. */
    static String ahead(long queue) {
        JalleVexQueue q = Constant.getQueue(queue);
        return q == null || q.userWaitInfo == null ? null : q.userWaitInfo.peopleInLine;
    }

    static boolean open(String server) {
        WebSocket ws = WebSocket.webSockets.get(server);
        return ws != null && ws.status == WebSocket.WebSocketStatus.OPEN;
    }

    /** The app's log (it goes to the crash reporter). */
    static List<String> log() {
        FirebaseCrashlytics c = FirebaseCrashlytics.getInstance();
        synchronized (c) {
            return new ArrayList<>(c.log);
        }
    }

}
