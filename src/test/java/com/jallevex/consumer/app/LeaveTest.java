/*
 * Starts the user waiting in the general line and cancels the leave prompt, and the user stays
 * waiting. Then it confirms the prompt and waits until the server drops the user and the app is
 * back on the location list.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import org.junit.Test;

/** Leave a queue, after first thinking better of it. */
public class LeaveTest extends InLineHarness {
    @Test public void leavesTheLineOnlyWhenConfirmed() throws Exception {
        startInLine("(212) 555-0101", "You are 1st of 3");

        tap(R.id.buttonNotComing);
        assertTrue(alertShows("General line"));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(inLine(501, ME, "WAITING"));
        assertTrue(shows(QueuedFragment.class));

        tap(R.id.buttonNotComing);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor("out of the line, back on the list", () -> !inLine(501, ME, "") && shows(LocationSectionFragment.class));
        assertFalse(JalleVexUser.getUserQueueList().contains(501L));
        // With no queue left, the My queues menu item is hidden.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_my_queues).isVisible());
    }
}
