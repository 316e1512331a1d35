/*
 * Has the merchant move the user twice. While the app is open, a dialog appears and the new
 * queue's screen is shown. While the app is stopped, a notification appears, and its saved intent,
 * delivered on restart, opens the third queue's screen.
 */
package com.jallevex.consumer.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;

/** Moved to another queue, in the app and from the notification while away. */
public class MovedTest extends InLineHarness {

    @Test public void followsMeToTheNewLine() throws Exception {
        startInLine("(212) 555-0101", "You are 1st of 3");

        server.move(501, ME, 502);
        waitFor("the moved dialog and the new line", () -> alertShows("You have been moved to Vehicle registration")
                && fragment("502") != null && fragment("502").isVisible() && showsText("You are 2nd of 2"));

        controller.pause().stop(); // the user leaves the app
        server.move(502, ME, 601);
        waitFor("the moved notification", () -> notification("You have been moved") != null);
        // The notification's pending intent is unwrapped to the intent it was built with, so the
        // test can deliver it itself.
        Intent tap = shadowOf(notification("You have been moved").contentIntent).getSavedIntent();
        controller.restart().newIntent(tap).resume();
        waitFor("the new line's screen", () -> fragment("601") != null && fragment("601").isVisible() && showsText("You are 3rd of 3"));
    }
}
