/*
 * Follows queue 501 through two missed turns. After the first expiry, Rejoin puts the user back in
 * line as A4 WAITING and adds 501 to the app's queue list. After a second summons and expiry,
 * Rejoin brings up the server's limit alert. Cancelling that alert ends the summons: the app
 * records 501 as expired, and the server holds the user as EXPIRED.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import org.junit.Test;

/** Missed my turn: rejoin once, then the server's limit on rejoining. */
public class ExpiredTest extends InLineHarness {

    @Test public void rejoinsOnceThenTheLimitEndsTheSummons() throws Exception {
        startInLine("(212) 555-0101", "You are 1st of 3");

        server.summon(501);
        waitFor("the summon screen", () -> shows(SummonFragment.class));
        server.expire(501, ME);
        waitFor("the expired dialog", () -> alertShows("Your turn has expired"));
        press(AlertDialog.BUTTON_POSITIVE); // Rejoin
        waitFor("back at the end of the line", () -> inLine(501, ME, "A4 WAITING") && fragment("501") != null && !shows(SummonFragment.class));
        assertTrue(JalleVexUser.getUserQueueList().contains(501L));

        server.summon(501, ME);
        waitFor("the summon screen again", () -> shows(SummonFragment.class));
        server.expire(501, ME);
        waitFor("the expired dialog again", () -> alertShows("Your turn has expired"));
        press(AlertDialog.BUTTON_POSITIVE);
        // The second Rejoin is refused, and only the word "rejoin" in the alert is checked.
        waitFor("the limit", () -> alertShows("rejoin"));
        alert().cancel();
        waitFor("the summons ended", () -> !shows(SummonFragment.class) && shows(LocationSectionFragment.class));
        assertTrue(JalleVexUser.getUserExpiredQueues().contains(501L));
        assertTrue(inLine(501, ME, "EXPIRED"));
    }
}
