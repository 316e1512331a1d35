/*
 * Checks how the app finds nearby locations and what it shows for them. The helpers read the
 * location rows as "name | wait | distance", tap a row by its text, find the visible fragment in
 * the nested fragment tree, and feed GPS fixes through the shadowed location manager. The tests
 * cover the radar until the servers answer and the list's reordering after a move. They also cover
 * the locator feature flag, a pull to refresh after failed calls, and restoring a place from a
 * typed phone number. The last two tests cover a location's queue tabs and its details on either
 * kind of map.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import standin.StandIn;

/** Nearby locations, the list and its refresh, "already in line?", a location's queues and its details. */
public class FindingLocationsTest extends StartHarness {

    RecyclerView list() {
        return activity.findViewById(R.id.locations_recycler_view);
    }

    /** The location rows as shown, top to bottom: name | wait | distance. */
    List<String> rows() {
        frames(16);
        List<String> out = new ArrayList<>();
        RecyclerView rv = list();
        // Only the children the RecyclerView holds right now are read, so rows scrolled off screen
        // are not listed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView wait = row.findViewById(R.id.locations_row_avg_wait);
            // When the wait view is hidden, the middle field is empty, for example "Name |  | 0.10
            // miles".
            out.add(((TextView) row.findViewById(R.id.textViewName)).getText() + " | " + (wait.isShown() ? wait.getText() : "")
                    + " | " + ((TextView) row.findViewById(R.id.textViewDistance)).getText());
        }
        return out;
    }

    void tapLocation(String name) {
        RecyclerView rv = list();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Clicks the first laid-out row whose subtree shows the name, then idles so the screen
            // change the click causes can settle.
            if (hasText(rv.getChildAt(i), name)) {
                rv.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // Fails the test when no row that is currently laid out shows the name.
        throw new AssertionError("no row " + name);
    }

    /** A fragment shown anywhere in the activity, pages of the tabs included. */
    <T extends Fragment> T shown(Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // A match must be visible and must also carry the user-visible hint, which skips tab
            // pages that are not the selected one. The search is depth-first, and it goes into
            // child fragments only for added fragments, because getChildFragmentManager throws on
            // a fragment that is not attached.
            if (type.isInstance(f) && f.isVisible() && f.getUserVisibleHint()) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        // Returns null when no fragment anywhere in the tree matches.
        return null;
    }

    /** A later fix from the GPS: the device's location manager drops fixes that come sooner than the app asked. */
    void moveTo(double lat, double lon) {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime time are set to now, so the fix is the
        // newest by either clock.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow delivers the fix to the listeners registered with this location manager.
        shadowOf(lm).simulateLocation(l);
    }

    static void type(EditText field, String keys) {
        // Appends one character at a time so the field's text watchers see each keystroke. That is
        // how typing 2125550101 comes out as "+1 212-555-0101".
        for (char c : keys.toCharArray()) field.getText().append(c);
    }

    @Test public void radarSweepsUntilTheServersAnswerThenTheListShowsBoth() {
        returningUser(PHONE, true);
        launch();
        waitFor("the WSSIDs", () -> Constant._mapServerHostnameToWSSID.size() == 2 && splashChecked(), 0);
        // The servers are slow to answer: the splash ends while the nearby requests are out.
        synchronized (server) {
            fix(LAT, LON);
            pass(3500);
            assertTrue(shows(RadarFragment.class));
        }
        waitFor("the location list", () -> shows(LocationSectionFragment.class));
        // Four rows are expected; rows 0, 2 and 3 are checked by name, and row 1 is not.
        waitFor("all locations", () -> rows().size() == 4);
        List<String> rows = rows();
        assertTrue(rows.get(0), rows.get(0).startsWith("Acme Licensing Centre Street"));
        assertTrue(rows.get(2), rows.get(2).startsWith("Bridge Bank Brooklyn Heights"));
        assertTrue(rows.get(3), rows.get(3).startsWith("Acme Licensing Fifth Avenue"));
        // Tracking: the user walks to Fifth Avenue (over 250 m), and the servers are asked again from there.
        pass(20000);
        moveTo(40.7484, -73.9857);
        waitFor("the list from the new place", () -> rows().get(0).startsWith("Acme Licensing Fifth Avenue"));
    }

    @Test public void theLocatorFindsTheLocationsWhenTheServersTurnItOn() {
        // The flag is set before launch so that the app reads it while starting.
        server.flags(true, MainActivity.LOCATOR_NEARBY_FEATURE, "com.jallevex.mobile.text");
        returningUser(PHONE, true);
        launch();
        waitFor("the locator flag", () -> Constant.locatorFeatureAvailable(MainActivity.LOCATOR_NEARBY_FEATURE));
        fix(LAT, LON);
        // The locations arrive through the locator before the 3.5 s pass.
        waitFor("the locations", () -> Constant.getAllLocations().size() == 4);
        pass(3500);
        waitFor("the list", () -> shows(LocationSectionFragment.class) && rows().size() == 4);
        assertTrue(rows().get(0), rows().get(0).startsWith("Acme Licensing Centre Street"));
    }

    @Test public void aPullFillsTheListOnceTheServersAnswer() throws Exception {
        server.stop();
        returningUser(PHONE, true);
        launch();
        fix(LAT, LON);
        // With the server stopped, every nearby call fails. The test waits until the HTTP client
        // has no running calls before letting the splash time pass.
        waitFor("the failed calls", () -> Kiosk.httpClient.dispatcher().runningCallsCount() == 0);
        pass(3500);
        assertTrue(shows(LocationSectionFragment.class));
        // An empty result leaves the list showing the no-locations text.
        assertTrue(showsText(string(R.string.location_none)));
        // The new server replaces the stopped one in the field, so later lookups use it.
        server = StandIn.start();
        SwipeRefreshLayout pull = activity.findViewById(R.id.swipe_container);
        // Refreshing is switched on by hand and onRefresh is called directly, standing in for a
        // pull gesture. The last assert shows that the fragment switches it off once the answers
        // arrive.
        pull.setRefreshing(true);
        ((LocationSectionFragment) fragment("locationFragment")).onRefresh();
        // Each expected row reads name, then wait, then distance, exactly as rows() joins them.
        waitFor("the waits", () -> rows().contains("Acme Licensing Fifth Avenue | 8 min | 2.68 miles")
                && rows().contains("Acme Licensing Centre Street | 8 min - 15 min | 0.10 miles")
                && rows().contains("Bridge Bank Brooklyn Heights | 3 min | 1.29 miles")
                && rows().contains("Harbor Clinic Seaport | No wait - 10 min | 0.45 miles")); // nobody waits for its lab
        assertFalse(pull.isRefreshing());
    }

    @Test public void alreadyInLineRestoresMyPlaceFromMyPhoneNumber() {
        // With no phone number stored, the "already in line?" prompt shows at the bottom.
        startNearby(null);
        assertTrue(showsText(string(R.string.location_already_in_line_prompt)));
        activity.findViewById(R.id.bottom_notification_action_button).performClick();
        AlertDialog phone = alert();
        // Five digits are too few. The app answers with the invalid-phone alert and stores no
        // number.
        type(phone.findViewById(R.id.enter_phone_dialog_phone_number), "55501");
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(string(R.string.enter_phone_invalid), title(alert()));
        assertNull(Constant._strTelephoneNumber);
        // Dismissing the invalid-phone alert reopens the phone dialog with an empty field.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        phone = alert();
        assertEquals(string(R.string.enter_phone_title), title(phone));
        EditText field = phone.findViewById(R.id.enter_phone_dialog_phone_number);
        type(field, "2125550101");
        assertEquals("+1 212-555-0101", field.getText().toString());
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("my place", () -> shows(QueuedFragment.class));
        assertEquals("General line", actionBarTitle());
        // The number is saved in its formatted form, under the key "phone" in the preferences file
        // "phone".
        assertEquals("+1 212-555-0101", context().getSharedPreferences("phone", 0).getString("phone", null));
    }

    @Test public void aLocationsQueuesShowInTabs() {
        startNearby(PHONE);
        tapLocation("Acme Licensing Centre Street");
        waitFor("the queues", () -> showsText("Vehicle registration"));
        ActionBar bar = activity.getActionBar();
        // Two tabs: the queues first, then the location's details.
        assertEquals(2, bar.getTabCount());
        assertEquals(string(R.string.queue_list_tabs_multiple_queues), bar.getTabAt(0).getText());
        assertEquals(string(R.string.queue_list_tabs_location), bar.getTabAt(1).getText());
        // Opening the location shows its welcome message as an alert.
        assertEquals("Welcome to Acme Licensing!", String.valueOf(shadowOf(alert()).getMessage()));
        assertTrue(showsText("General line"));
        assertTrue(showsText("Permits (appointments only)"));
        // Back returns to the list so another location can be opened. Harbor Clinic's queues then
        // replace Acme's, and its name becomes the title.
        activity.onBackPressed();
        idle();
        tapLocation("Harbor Clinic Seaport");
        waitFor("the queues", () -> showsText("Walk-in") && showsText("Lab"));
        assertEquals("Harbor Clinic Seaport", actionBarTitle());
        assertFalse(showsText("General line"));
    }

    @Test public void aLocationsDetailsShowOnAMapOfEitherKind() {
        startNearby(PHONE);
        // No Play services on this device: the osmdroid map.
        tapLocation("Acme Licensing Centre Street");
        ActionBar bar = activity.getActionBar();
        bar.selectTab(bar.getTabAt(1));
        frames(1000);
        LocationFragment details = shown(LocationFragment.class);
        // The Google Play services package is not installed here, so the details use the osmdroid
        // map.
        assertFalse(details.usingGoogleMap);
        assertTrue(showsText("1 Centre St"));
        assertTrue(showsText("New York, NY"));
        assertTrue(showsText("2125550100"));
        // The osmdroid map holds exactly one overlay.
        assertEquals(1, ((org.osmdroid.views.MapView) details.getView().findViewById(R.id.map)).getOverlays().size());
        activity.onBackPressed();
        idle();
        // Play services and OpenGL ES 2 present: the Google map, with the location's marker.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(gms);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        tapLocation("Harbor Clinic Seaport");
        bar.selectTab(bar.getTabAt(1));
        frames(1000);
        details = shown(LocationFragment.class);
        assertTrue(details.usingGoogleMap);
        assertTrue(showsText("19 Fulton St"));
        assertTrue(showsText("Suite 2"));
        // The first marker recorded on the map carries the location's name and its latitude.
        MarkerOptions marker = details.googleMap.markers.get(0);
        assertEquals("Harbor Clinic", marker.title);
        assertEquals(40.7066, marker.position.latitude, 1e-9);
    }
}
