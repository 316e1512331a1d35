package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Join from the join screen: two queues, party sizes 3 and 1, a service and notes; Join without a party size is refused. */
public class JoinQueueTest extends JoiningSteps {
    @Test public void joinsTwoQueuesFromTheJoinScreen() throws Exception {
        openLocation("Acme Licensing Centre Street", "General line");
        joinRow("General line");
        pick(R.id.spinnerTransactionTypes, 1); // New licence
        type(R.id.editTextFirstName, "Ada");
        type(R.id.editTextLastName, "Lovelace");
        type(R.id.editTextNotes, "wheelchair");
        join();
        assertEquals("Please select your party size", alertTitle());
        pick(R.id.spinnerPartySize, 2); // 3 people
        join();
        queued("General line", "You are 4th of 4");
        assertEquals("A4 WAITING party 3 new notes: wheelchair", server.spot(501, PHONE));

        joinAnother("Vehicle registration");
        pick(R.id.spinnerPartySize, 0); // 1 person
        join();
        queued("Vehicle registration", "You are 2nd of 2");
        assertEquals("R2 WAITING party 1 address", server.spot(502, PHONE));
    }
}
