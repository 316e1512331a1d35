/*
 * Runs the shared joining steps from a location's "first available" row. A seven-digit phone
 * number brings a refusal alert. A full number then puts the same party into both open queues on
 * the server with one Join.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** "first available" enters every open queue of the location at once; a short phone number is refused. */
public class JoinFirstAvailableTest extends JoiningSteps {
    @Test public void joinsTheFirstAvailableQueue() throws Exception {
        openLocation("Acme Licensing Centre Street", "Join the first available line");
        click(find(activity.getWindow().getDecorView(), "Join the first available line"));
        waitFor("the join screen", () -> shows(JoinDialog.class) && showsText("First available"));
        pick(R.id.spinnerTransactionTypes, 0); // Licence renewal
        pick(R.id.spinnerPartySize, 1); // 2 people
        type(R.id.editTextFirstName, "Ada");
        type(R.id.editTextLastName, "Lovelace");
        type(R.id.editTextPhoneNumber, "555 0100");
        join();
        assertEquals("Please enter a valid phone number", alertTitle());
        type(R.id.editTextPhoneNumber, PHONE);
        join();
        waitFor("my queues", () -> shows(QueueFragment.class) && showsText("General line") && showsText("Vehicle registration"));
        // Spinner position 1 gives "party 2" in both queue entries, but only queue 501's entry
        // carries the chosen service.
        assertEquals("A4 WAITING party 2 renewal", server.spot(501, PHONE));
        assertEquals("R2 WAITING party 2", server.spot(502, PHONE));
    }
}
