/*
 * Puts the user in two queues at locations on two servers: one restored at start-up and one joined
 * through the join screen. It then opens My lines from the menu, checks both rows and their
 * places, and opens one queue from the list.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import org.junit.Test;

/** All my queues ("My lines"), here in two lines on two servers. */
public class MyQueuesTest extends InLineHarness {
    @Test public void listsBothOfMyLinesAndOpensOne() throws Exception {
        startInLine("(212) 555-0104", "You are 1st of 1"); // Vehicle registration, merchant.example
        activity.onBackPressed(); // Back from the lone queued screen: the nearby list
        waitFor("the nearby list", () -> showsText("Bridge Bank Brooklyn Heights"));
        tap("Bridge Bank Brooklyn Heights"); // merchant.us1.example
        waitFor("its queues", () -> showsText("Tellers"));
        View row = find(activity.getWindow().getDecorView(), "Tellers");
        while (row.findViewById(R.id.join_button_layout) == null) row = (View) row.getParent();
        row.findViewById(R.id.join_button_layout).performClick();
        waitFor("the join screen", () -> shows(JoinDialog.class));
        tap(R.id.join_dialog_join_layout);
        // This first Join asks the user to agree to the text-message notice.
        press(AlertDialog.BUTTON_POSITIVE); // the text-message notice
        waitFor("the second queue's screen", () -> shows(QueuedFragment.class) && showsText("You are 2nd of 2"));

        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_my_queues).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_my_queues);
        waitFor("both lines", () -> shows(QueueFragment.class) && showsText("Vehicle registration") && showsText("Tellers"));
        screenshot("my-queues");
        // Each row shows its own place: 1 in Vehicle registration, where the user is alone, and 2
        // in Tellers.
        assertTrue(placeShown("Vehicle registration", "1") && placeShown("Tellers", "2"));

        tap("Vehicle registration");
        waitFor("that line's screen", () -> shows(QueuedFragment.class) && showsText("You are 1st of 1"));
    }

    /** Whether the row of that queue shows that place in line. */
    boolean placeShown(String queue, String place) {
        View row = find(activity.getWindow().getDecorView(), queue);
        while (find(row, "Place in line") == null) row = (View) row.getParent();
        return hasText(row, place);
    }
}
