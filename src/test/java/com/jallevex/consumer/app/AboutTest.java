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

/** Jobs 41 and 42: the About screen (drawer row 3) and demo mode. */
public class AboutTest extends AppHarness {

    void openAbout() {
        nearbyList();
        tapDrawerRow(3);
        assertTrue(shows(AboutSectionFragment.class));
    }

    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test public void aboutShowsTheVersionAndTheOpenSourceNotices() throws Exception {
        openAbout();
        assertEquals("Version 1.2 (1745)", ((TextView) activity.findViewById(R.id.about_version_textview)).getText().toString());
        View notices = activity.findViewById(R.id.about_open_source_attribution);
        touch(notices, MotionEvent.ACTION_DOWN);
        touch(notices, MotionEvent.ACTION_UP);
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(d.getWindow().getDecorView(), "Retrofit, OkHttp"));
    }

    /**
     * The demo-mode ids the seed lacks on merchant.example (it has 5112, 532 and 251 there); the demo server
     * also keeps a copy of 3492, the Brooklyn bank.
     */
    void demoLocations() {
        String[][] more = {{"15896", "Corner Bakery Midtown", "40.7549", "-73.984"}, {"101", "City Library Main Branch", "40.7532", "-73.9822"},
                {"10626", "Metro Pharmacy Union Square", "40.7359", "-73.9911"}, {"3492", "Bridge Bank Brooklyn Heights", "40.6959", "-73.9956"}};
        for (String[] l : more)
            server.addLocation("{id: " + l[0] + ", name: '" + l[1] + "', description: '" + l[1] + "', merchantId: 20, merchant: '" + l[1]
                    + "', lat: " + l[2] + ", lon: " + l[3] + ", queues: [{id: " + l[0] + "1, name: 'main', description: 'Main line'}]}");
    }

    /** Whether a shown text view holds exactly this text. */
    boolean showsLine(String text) {
        return showsText("=" + text);
    }

    @Test public void holdTheLogoForDemoMode() throws Exception {
        demoLocations();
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
        // The seven demo locations, as the demo server has them (the merchant names are not fetched).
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
