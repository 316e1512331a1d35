package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** Follow my place in line on the queued screen. */
public class QueuedTest extends InLineHarness {
    @Test public void followsMyPlaceAsThePeopleAheadAreServed() throws Exception {
        startInLine("(212) 555-0103", "You are 3rd of 3");
        assertEquals("7 min - 13 min", text(R.id.queued_wait_time));
        waitFor("the location", () -> showsText("Acme Licensing Centre Street") && showsText("1 Centre St"));
        screenshot("queued-1");

        server.serve(501, ME);
        soon("the place after the first in line was served", () -> showsText("You are 2nd of 2"));
        // A pull on the screen (SwipeRefreshLayout's gesture needs drawn frames, which the host doesn't run)
        ((QueuedFragment) fragment("501")).onRefresh();
        soon("the new wait after the swipe", () -> text(R.id.queued_wait_time).equals("3 min - 7 min"));
    }

    @Test public void placesPastTwentyTakeTheirOwnOrdinal() {
        for (int i = 10; i < 27; i++) server.enter(501, "21255502" + i); // 20 ahead with the seeded three
        server.enter(501, "2125550299");
        returningUser("(212) 555-0299", true);
        launchNearby();
        // The start-up sync may end after the splash, so the line is opened from "My lines"
        waitFor("the line restored", () -> JalleVexUser.getUserQueueList().contains(501L) && MainActivity.displayMyQueuesMenuItem);
        shadowOf(activity).clickMenuItem(R.id.menu_my_queues);
        waitFor("my lines", () -> shows(QueueFragment.class) && showsText("General line"));
        tap("General line");
        waitFor("the place", () -> shows(QueuedFragment.class) && showsText("You are 21st of 21"));
    }
}
