/*
 * Fills the general line to six and then asks for more time three times from first place. The
 * first time uses the Other picker at its preset 15 minutes, and the next two use the 5-minute
 * choice. After each, it checks the place shown, the new-wait alert and the user's index in the
 * server's line.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import org.junit.Test;

/** Get more time (push back), with the "other" choice and the server's maximum of two. */
public class MoreTimeTest extends InLineHarness {

    @Test public void pushesBackAsChosenUntilTheServersMaximum() throws Exception {
        // The merchant moves three walk-ins into the general line: six waiting, five minutes each.
        server.move(502, "2125550104", 501);
        server.move(601, "2125550201", 501);
        server.move(801, "7185550401", 501);
        startInLine("(212) 555-0101", "You are 1st of 6");

        tap(R.id.buttonNeedMoreTime);
        assertArrayEquals(new CharSequence[] {"5 minutes", "15 minutes", "End of the line: 30 minutes"}, shadowOf(alert()).getItems());
        press(AlertDialog.BUTTON_NEUTRAL); // Other
        NumberPicker minutes = picker();
        assertEquals("15 minutes", minutes.getDisplayedValues()[minutes.getValue()]);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor("three places back", () -> showsText("You are 4th of 6") && alertShows("Your new wait time is 15 min"));
        // server.line is zero-based, so index 3 is fourth place.
        assertEquals(ME + " A1 WAITING", server.line(501).get(3));

        pushBackFiveMinutes();
        waitFor("one place back", () -> showsText("You are 5th of 6") && alertShows("Your new wait time is 20 min"));

        pushBackFiveMinutes(); // a third time
        // The third push back is refused with the maximum alert, and the user stays 5th (index 4).
        waitFor("the maximum", () -> alertShows("maximum"));
        assertEquals(ME + " A1 WAITING", server.line(501).get(4));
        assertTrue(showsText("You are 5th of 6"));
    }

    void pushBackFiveMinutes() {
        tap(R.id.buttonNeedMoreTime);
        shadowOf(alert()).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    NumberPicker picker() {
        ViewGroup pickers = alert().findViewById(R.id.pushback_layout);
        // The minutes picker is the last child of the push-back layout.
        return (NumberPicker) pickers.getChildAt(pickers.getChildCount() - 1);
    }
}
