package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import org.junit.Test;

/** Be summoned, ask for more time from the summon screen, then tell the location "I'm on my way". */
public class SummonTest extends InLineHarness {

    @Test public void summonedThenMoreTimeThenOnMyWay() throws Exception {
        startInLine("(212) 555-0101", "You are 1st of 3");

        server.summon(501);
        Thread.sleep(500); // the event reaches the device first
        ((QueuedFragment) fragment("501")).onRefresh(); // a pull to refresh just then: the forecast also says summoned
        Thread.sleep(500); // the event and the forecast reply are handled together
        View summon = summonScreen();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SummonFragment).count());
        assertTrue(hasText(summon, "General line"));
        assertTrue(hasText(summon, "desk 4")); // the ticket classifier the merchant called with

        summon.findViewById(R.id.buttonNeedMoreTime).performClick();
        idle();
        shadowOf(alert()).clickOnItem(0); // 5 minutes
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor("back in line, one place back", () -> !shows(SummonFragment.class) && showsText("You are 2nd of 3"));

        server.summon(501, ME);
        summonScreen().findViewById(R.id.buttonOnMyWay).performClick();
        waitFor("the confirmation", () -> inLine(501, ME, "SUMMONED confirmed"));
        waitFor("on my way and more time off", () -> !summonView().findViewById(R.id.buttonOnMyWay).isEnabled()
                && !summonView().findViewById(R.id.buttonNeedMoreTime).isEnabled());
    }

    /** Waits for the summon screen and the location it names. */
    View summonScreen() {
        waitFor("the summon screen", () -> shows(SummonFragment.class));
        waitFor("where to go", () -> hasText(summonView(), "Acme Licensing Centre Street") && hasText(summonView(), "1 Centre St"));
        return summonView();
    }

    View summonView() {
        return ((SummonFragment) fragment("SummonFragment")).getDialog().getWindow().getDecorView();
    }
}
