/*
 * Drives the app's start-up in Robolectric. Each test seeds preferences, the default locale or the
 * test server's state, then launches the activity. It clicks views and asserts on the fragment
 * shown, the action bar title, dialogs, stored preferences and the app's static state. Results
 * from the servers are awaited with waitFor and a named condition, and pass is called where the
 * splash must use up its time before the next screen may show. openDrawerAndPick and
 * answerPermission are the steps shared by the drawer and permission tests.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import retrofit2.Response;

/** Consent, crash-report prompt, splash, blacklist, start-up sync, location permission, drawer. */
public class StartupTest extends StartHarness {
    /**
     * Submit must stay disabled until the agree switch is on, and the switch label flips between
     * the decline and agree strings with it; the second click must undo both.
     */
    @Test public void consentScreenEnablesSubmitOnlyWhileAgreeing() {
        launch();
        assertTrue(shows(ConsentScreenFragment.class));
        assertEquals(string(R.string.consent_screen_nav_drawer_title), actionBarTitle());
        // The privacy link is read as the first URL span of the second consent text, so adding a
        // link before it breaks this check.
        assertEquals("https://www.example.com/privacy", ((TextView) activity.findViewById(R.id.consent_phone_number_text_view_2)).getUrls()[0].getURL());
        Switch agree = activity.findViewById(R.id.consent_agree_collecting_phone_number_switch);
        View submit = activity.findViewById(R.id.consent_submit);
        assertFalse(submit.isEnabled());
        assertEquals(string(R.string.consent_decline_collecting_phone_number_switch_text), agree.getText().toString());
        agree.performClick();
        assertTrue(submit.isEnabled());
        assertEquals(string(R.string.consent_agree_collecting_phone_number_switch_text), agree.getText().toString());
        agree.performClick();
        assertFalse(submit.isEnabled());
        assertEquals(string(R.string.consent_decline_collecting_phone_number_switch_text), agree.getText().toString());
    }

    @Test public void crashReportPromptIsAnsweredOnceInEurope() {
        // Stores the preference that the consent submit writes in StartTest, so this run starts as
        // a user who already agreed.
        context().getSharedPreferences("consent", 0).edit().putBoolean("consent_allow_collecting_phone_number", true).commit();
        // Locale.setDefault changes the JVM-wide default, so the European case holds for
        // everything the activity reads from it.
        Locale.setDefault(Locale.FRANCE);
        launch();
        AlertDialog prompt = alert();
        assertEquals(string(R.string.main_crash_report_title), title(prompt));
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(Constant.crashReportStateSet(context()));
        assertFalse(Constant.getCrashReportState(context()));
        // alert() still giving the same dialog after pause and resume means resuming raised no
        // second prompt.
        controller.pause().resume();
        idle();
        assertEquals(prompt, alert());
        assertTrue(Constant.needUserConsent(context()));
    }

    @Test public void splashLeadsToTheListAndShowsOncePerDay() throws Exception {
        returningUser(null, true);
        launch();
        assertTrue(shows(SplashScreenFragment.class));
        fix(LAT, LON);
        // Waits on the data, not the screen: the nearby fetch finished, all four seeded locations
        // loaded and the splash check done.
        waitFor("the nearby locations", () -> NearbyLocations.getNearbyLocationsFinished() && Constant.getAllLocations().size() == 4 && splashChecked());
        // Loaded data alone must not end the splash; only after pass(3500) does the list show.
        assertTrue(shows(SplashScreenFragment.class));
        pass(3500);
        assertTrue(shows(LocationSectionFragment.class));
        assertTrue(showsText("Acme Licensing Centre Street"));
        controller.pause().stop().destroy();
        // A relaunch in the same test must skip the splash and open the list directly.
        launch();
        assertFalse(shows(SplashScreenFragment.class));
        assertTrue(shows(LocationSectionFragment.class));
    }

    @Test public void blacklistedVersionIsBlockedWithTheUpdateDialog() {
        // Version 1.2, build 1745 is the pair the About screen shows in the drawer test, so the
        // running app is the one blocked.
        server.blacklist("1.2", "1745");
        returningUser(PHONE, true);
        launch();
        waitFor("the update dialog", () -> alert() != null && alert().isShowing());
        AlertDialog update = alert();
        assertEquals(string(R.string.splash_screen_update_dialog_title), title(update));
        // The dialog cannot be cancelled, and after the store link opens it stays up while the app
        // stays on the splash 5 seconds later.
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jallevex.consumer.app", store.getDataString());
        assertTrue(update.isShowing());
        pass(5000);
        assertTrue(shows(SplashScreenFragment.class));
    }

    @Test public void startUpFindsPeerServersAndRestoresMyPlace() {
        // An earlier run knew only the first server; the consumer waits in line at the other one.
        context().getSharedPreferences("shared_preferences.dat", 0).edit()
                .putStringSet("peer_servers", Collections.singleton("https://merchant.example")).commit();
        returningUser("(718) 555-0401", true);
        launch();
        // getStringSet gives null until the preference is written; the final check wants the union
        // of the old host and US1, not US1 alone.
        waitFor("the peer servers", () -> context().getSharedPreferences("shared_preferences.dat", 0)
                .getStringSet("peer_servers", null).contains(US1));
        // Queue 801 must come back into the user's queue list after the sync.
        waitFor("my place", () -> JalleVexUser.getUserQueueList().contains(801L));
        pass(3500);
        waitFor("the queued screen", () -> shows(QueuedFragment.class));
        assertEquals("Tellers", actionBarTitle());
        assertEquals(new HashSet<>(Arrays.asList("https://merchant.example", US1)),
                context().getSharedPreferences("shared_preferences.dat", 0).getStringSet("peer_servers", null));
        assertTrue(Constant.recommendFeatureAvailable(MainActivity.RECOMMEND_NAV_DRAWER));
        // The queued screen came first: Back shows the location list instead of leaving.
        activity.onBackPressed();
        idle();
        assertTrue(shows(LocationSectionFragment.class));
        assertFalse(activity.isFinishing());
    }

    /**
     * Calls the callback directly, with no launch, on an empty peer list: the server must still
     * flip from asked to answered and the stored set be written empty.
     */
    @Test public void aPeerServerThatListsNoPeersStillCountsAsAnswered() {
        PeerServers.getPeerServers(null);
        PeerServers.requestedPeerServers.put(US1, false);
        new PeerServersCallback(US1, (server, servers) -> assertTrue(servers.isEmpty()))
                .onResponse(null, Response.success(new PeerServers.PeerServersList()));
        assertEquals(true, PeerServers.requestedPeerServers.get(US1));
        assertEquals(Collections.emptySet(), context().getSharedPreferences("shared_preferences.dat", 0).getStringSet("peer_servers", null));
    }

    /**
     * Runs without the location grant: the give-permission button must survive a denial and ask
     * again on a second tap, and after the grant and a fix the list fills and the button hides.
     */
    @Test public void deniedLocationKeepsThePromptAndGrantingFindsLocations() {
        returningUser(null, false);
        launch();
        pastSplash();
        assertTrue(shows(LocationSectionFragment.class));
        View give = activity.findViewById(R.id.locations_give_permission_button);
        assertTrue(give.isShown());
        give.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertTrue(give.isShown());
        give.performClick();
        // A different request object shows the second tap asked anew.
        assertNotEquals(asked, shadowOf(activity).getLastRequestedPermission());
        grantLocation();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        fix(LAT, LON);
        waitFor("the nearby locations", () -> showsText("Acme Licensing Centre Street") && showsText("Bridge Bank Brooklyn Heights"));
        assertFalse(give.isShown());
    }

    /** The system's permission dialog: the activity pauses, gets the answer, and resumes. */
    void answerPermission(int result) {
        controller.pause();
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {result});
        controller.resume();
        idle();
    }

    /**
     * Asserts the drawer opened before the tap and closed after it, so a pick that leaves it open
     * fails the calling test here.
     */
    void openDrawerAndPick(int position) {
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        frames(500);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        ListView rows = activity.drawerList;
        // getChildAt needs the row laid out; the same number goes in as position and id.
        rows.performItemClick(rows.getChildAt(position), position, position);
        frames(500);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerList));
    }

    @Test public void drawerOpensEachScreenWithItsStringsAndBackReturns() {
        startNearby(PHONE);
        // Rows by position, as the picks below check: 0 locations, 1 my queues, 2 appointments, 3
        // about, 4 settings.
        assertEquals(5, activity.drawerList.getAdapter().getCount());
        openDrawerAndPick(3);
        assertTrue(shows(AboutSectionFragment.class));
        assertTrue(showsText(String.format(string(R.string.about_version), "1.2", 1745)));
        assertTrue(showsText(string(R.string.about_detail)));
        openDrawerAndPick(4);
        assertTrue(shows(SettingsFragment.class));
        assertEquals(string(R.string.settings_nav_drawer_title), actionBarTitle());
        assertTrue(showsText(string(R.string.settings_distance_units)));
        openDrawerAndPick(1);
        assertTrue(shows(QueueFragment.class));
        assertEquals(string(R.string.drawer_my_queues), actionBarTitle());
        assertTrue(showsText(string(R.string.queue_list_no_active_queues)));
        openDrawerAndPick(2);
        assertTrue(shows(AppointmentFragment.class));
        assertEquals(string(R.string.appointments_title), actionBarTitle());
        waitFor("no appointments", () -> showsText(string(R.string.appointments_no_appointments)));
        // Back from appointments returns to my queues, the screen picked just before it.
        activity.onBackPressed();
        idle();
        assertTrue(shows(QueueFragment.class));
        openDrawerAndPick(0);
        assertTrue(shows(LocationSectionFragment.class));
        assertTrue(showsText("Harbor Clinic Seaport"));
    }
}
