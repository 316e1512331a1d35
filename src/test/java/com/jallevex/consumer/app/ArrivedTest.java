/*
 * Takes a queued user from summons to service in queue 501. Serving the user brings up the arrive
 * dialog, which names the queue and the location. The test then rates the visit five stars with a
 * note, turns down the app-rating prompt, and checks the feedback line the server received.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import java.util.Arrays;
import org.junit.Test;

/** Arrived: rate the visit and leave feedback. */
public class ArrivedTest extends InLineHarness {
    @Test public void ratesTheVisitAndLeavesFeedback() throws Exception {
        startInLine("(212) 555-0101", "You are 1st of 3");
        server.summon(501);
        waitFor("the summon screen", () -> shows(SummonFragment.class));

        server.serve(501, ME);
        // Waits for the dialog to be visible and also for the summon screen to be gone.
        waitFor("the arrive dialog", () -> fragment("arrive") != null && fragment("arrive").isVisible() && !shows(SummonFragment.class));
        View arrive = ((ArriveDialog) fragment("arrive")).getDialog().getWindow().getDecorView();
        assertTrue(hasText(arrive, "General line") && hasText(arrive, "Acme Licensing Centre Street"));

        ((RatingBar) arrive.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) arrive.findViewById(R.id.editTextFeedback)).setText("Quick and friendly");
        arrive.findViewById(R.id.buttonOk).performClick();
        idle();
        assertTrue(alertShows("Rate")); // a five-star visit asks for a rating of the app, once
        press(AlertDialog.BUTTON_NEGATIVE);
        waitFor("the feedback", () -> !server.feedback().isEmpty());
        // The feedback entry holds the queue id, the phone digits, the rating as a float in
        // brackets, and then the text.
        assertEquals(Arrays.asList("501 2125550101: [5.0] Quick and friendly"), server.feedback());
    }
}
