package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The About screen (drawer row 3) and demo mode. */
public class AboutTest extends AppHarness {

    void openAbout() {
        nearbyList();
        tapDrawerRow(3);
        assertTrue(shows(AboutSectionFragment.class));
    }

    /** A finger on the middle of the view, as the window routes it. */
    void touch(View v, int action) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
    }

    @Test public void aboutShowsTheVersionAndTheOpenSourceNotices() throws Exception {
        openAbout();
        assertEquals("Version 1.2 (1745)", ((TextView) activity.findViewById(R.id.about_version_textview)).getText().toString());
        assertEquals("https://www.example.com/support", ((TextView) activity.findViewById(R.id.about_detail_textview)).getUrls()[0].getURL());
        // One tap, one dialog.
        View notices = activity.findViewById(R.id.about_open_source_attribution);
        int shown = ShadowDialog.getShownDialogs().size();
        touch(notices, MotionEvent.ACTION_DOWN);
        touch(notices, MotionEvent.ACTION_UP);
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(d.getWindow().getDecorView(), "Retrofit, OkHttp"));
    }

    /** Whether a shown text view holds exactly this text. */
    boolean showsLine(String text) {
        return showsText("=" + text);
    }

    @Test public void holdTheLogoForDemoMode() throws Exception {
        openAbout();
        settle(); // the nearby list has loaded its queues
        View logo = activity.findViewById(R.id.about_jallevex_logo);
        // A press shorter than 3 s does nothing.
        touch(logo, MotionEvent.ACTION_DOWN);
        pass(1000);
        touch(logo, MotionEvent.ACTION_UP);
        pass(3000);
        assertFalse(Constant.demoModeEnabled);

        touch(logo, MotionEvent.ACTION_DOWN);
        pass(3000);
        touch(logo, MotionEvent.ACTION_UP);
        assertTrue(Constant.demoModeEnabled);
        // The seven demo locations, as the demo server in the seed has them (the merchant names are not fetched).
        waitFor("the demo list", () -> shows(LocationSectionFragment.class) && showsText("Corner Bakery Midtown"));
        for (String name : new String[] {"Acme Licensing Centre Street", "Acme Licensing Fifth Avenue", "Harbor Clinic Seaport",
                "Corner Bakery Midtown", "City Library Main Branch", "Metro Pharmacy Union Square", "Bridge Bank Brooklyn Heights"})
            assertTrue(name, showsText(name));
        assertFalse(showsLine("Acme Licensing"));
        assertEquals("JalleVex (Demo)", activity.getActionBar().getTitle().toString());
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_disable_demo).isVisible());

        // Off from the menu, once the demo list has loaded: the nearby lookups run again.
        settle();
        menu.performIdentifierAction(R.id.menu_disable_demo, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Constant.demoModeEnabled);
        waitFor("the nearby list again", () -> showsLine("Acme Licensing"));
        assertEquals("JalleVex", activity.getActionBar().getTitle().toString());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_disable_demo).isVisible());
    }
}
