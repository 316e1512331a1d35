package com.jallevex.consumer.app;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import java.util.function.BooleanSupplier;

/**
 * A user whose place in line the stand-in holds. The app restores it at its start (status sync)
 * and the splash hands over to that queue's screen. The app keeps its state in statics, so each class runs one test.
 */
public abstract class InLineHarness extends AppHarness {
    /** The phone digits of the user whose place the seed holds in queue 501. */
    static final String ME = "2125550101";

    /** Starts the app for a returning user with that phone and waits for the queued screen to show the place. */
    protected void startInLine(String phone, String place) {
        returningUser(phone, true);
        launchNearby();
        waitFor(place, () -> shows(QueuedFragment.class) && showsText(place));
    }

    /** Like waitFor, but the condition must hold within 5 s (before the queued screen's own 20 s refresh timer). */
    protected void soon(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("not within 5 s: " + what, System.currentTimeMillis() < end);
            Thread.sleep(25);
            idle();
        }
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected boolean alertShows(String text) {
        AlertDialog d = alert();
        return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
    }

    protected void press(int button) {
        alert().getButton(button).performClick();
        idle();
    }

    protected void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the view showing that text (or its nearest clickable parent). */
    protected void tap(String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Whether the stand-in holds the phone in the queue's line with that text, e.g. "WAITING". */
    protected boolean inLine(long queueId, String phoneDigits, String what) {
        for (String t : server.line(queueId)) if (t.startsWith(phoneDigits + " ") && t.contains(what)) return true;
        return false;
    }
}
