/*
 * Switches location 5112 to list services before queues, then joins twice. "Change of address" is
 * offered by two queues, so a chooser dialog opens and the user picks Vehicle registration.
 * "Licence renewal" is offered by one queue and joins straight away. After each join, the server's
 * record of the spot shows the ticket, status, party size and service.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Services listed before queues: one service is offered by two queues (the user chooses one), another by one. */
public class JoinByServiceTest extends JoiningSteps {
    @Test public void joinsByService() throws Exception {
        server.servicesFirst(5112, true);
        openLocation("Acme Licensing Centre Street", "Change of address");
        assertTrue(showsText("Licence renewal") && showsText("New licence") && !showsText("General line"));
        joinRow("Change of address", false);
        // The latest dialog is the chooser. It is laid out before its views are searched by text.
        Dialog choose = ShadowDialog.getLatestDialog();
        layOut(choose.getWindow().getDecorView());
        assertTrue(find(choose.getWindow().getDecorView(), "General line") != null);
        click(find(choose.getWindow().getDecorView(), "Vehicle registration"));
        waitFor("the join screen", () -> shows(JoinDialog.class) && !choose.isShowing());
        // On this path the transaction-type row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutTransactionType).getVisibility());
        pick(R.id.spinnerPartySize, 3);
        type(R.id.editTextFirstName, "Ada");
        type(R.id.editTextLastName, "Lovelace");
        join();
        queued("Change of address: Vehicle registration", "You are 2nd of 2");
        // Spinner position 3 becomes party 4, and position 1 below becomes party 2: positions
        // count from 0 and party sizes from 1.
        assertEquals("R2 WAITING party 4 address", server.spot(502, PHONE));

        joinAnother("Licence renewal");
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutTransactionType).getVisibility());
        pick(R.id.spinnerPartySize, 1);
        join();
        queued("Licence renewal", "You are 4th of 4");
        assertEquals("A4 WAITING party 2 renewal", server.spot(501, PHONE));
    }
}
