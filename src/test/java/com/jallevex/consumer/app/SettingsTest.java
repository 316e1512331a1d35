/*
 * Robolectric tests of the Settings screen, opened from the nearby list through drawer row 4. The
 * static helpers act on the latest dialog: dialog() fetches it, text() reads its message or title,
 * and enterPhone types a number and presses OK. Results are checked in three places: the screen's
 * text views, the SharedPreferences files ("phone", "consent", "distance", "SMSDisclaimer"), and
 * Constant's static fields. A user waiting in a line cannot change the phone number or delete
 * their data.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Settings screen (drawer row 4). */
public class SettingsTest extends AppHarness {

    /**
     * The cast requires the latest dialog to be an AlertDialog; every dialog these tests reach is
     * one.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The shown dialog's title or message. */
    static String text(AlertDialog d) {
        // The message view comes first; a dialog that has no message, or an empty one, falls back
        // to the platform's alertTitle view, looked up by name.
        TextView t = d.findViewById(android.R.id.message);
        if (t == null || t.getText().length() == 0) t = d.findViewById(Resources.getSystem().getIdentifier("alertTitle", "id", "android"));
        return t.getText().toString();
    }

    /** Types the number into the shown phone dialog and presses its button. */
    static void enterPhone(String number) {
        AlertDialog d = dialog();
        // Precondition: the phone dialog is already showing, either opened by itself or by tapping
        // the phone row.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.enter_phone_dialog_phone_number)).setText(number);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    void openSettings() {
        launchNearby();
        waitFor("the nearby list", () -> showsText("Acme Licensing Centre Street"));
        tapDrawerRow(4);
        assertTrue(shows(SettingsFragment.class));
    }

    String shownPhone() {
        return ((TextView) activity.findViewById(R.id.settings_phone_number)).getText().toString();
    }

    String storedPhone() {
        // Null when no number has been stored.
        return context().getSharedPreferences("phone", 0).getString("phone", null);
    }

    @Test public void setAndChangeMyPhoneNumber() {
        // A returning user with no phone number, for whom Settings opens the phone dialog by
        // itself.
        returningUser(null, true);
        openSettings();
        // No number yet: the dialog opens by itself.
        enterPhone("5550100100");
        idle();
        // Ten digits are stored and shown as "+1 555-010-0100"; the formatted form is also what
        // goes into SharedPreferences.
        assertEquals("+1 555-010-0100", shownPhone());
        assertEquals("+1 555-010-0100", storedPhone());

        // Change it: a number too short is refused and the dialog comes back.
        activity.findViewById(R.id.settings_phone_layout).performClick();
        idle();
        // Only seven digits, so the number is refused and the invalid-number dialog appears; its
        // OK button reopens the phone dialog.
        enterPhone("555 0101");
        idle();
        assertEquals(string(R.string.enter_phone_invalid), text(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Parentheses, spaces and a dash in the input still give the same "+1" form.
        enterPhone("(555) 010-0199");
        idle();
        assertEquals("+1 555-010-0199", shownPhone());
        assertEquals("+1 555-010-0199", storedPhone());
        assertEquals("+1 555-010-0199", Constant._strTelephoneNumber);
    }

    @Test public void switchDistanceUnits() {
        returningUser(PHONE, true);
        openSettings();
        TextView unit = activity.findViewById(R.id.settings_distance);
        assertEquals("Miles", unit.getText().toString());
        activity.findViewById(R.id.settings_distance_layout).performClick();
        // Tapping the row switches the unit at once, before the user leaves Settings.
        assertEquals("Kilometers", unit.getText().toString());
        activity.onBackPressed();
        idle();
        // The nearby list has to redraw its distances in the new unit; the same distance appears
        // as "0.2 km" and "0.10 miles".
        waitFor("distances in km", () -> showsText("0.2 km") && !showsText("miles"));

        tapDrawerRow(4);
        activity.findViewById(R.id.settings_distance_layout).performClick();
        assertEquals("Miles", ((TextView) activity.findViewById(R.id.settings_distance)).getText().toString());
        activity.onBackPressed();
        idle();
        waitFor("distances in miles", () -> showsText("0.10 miles") && !showsText(" km"));
    }

    @Test public void deleteMyData() {
        returningUser(PHONE, true);
        // The SMSDisclaimer flag and the distance setting are stored first, so their files have
        // something for the deletion to clear.
        context().getSharedPreferences("SMSDisclaimer", 0).edit().putBoolean("SMSDisclaimer", true).commit();
        Constant.setDistancePreference(false);
        openSettings();
        activity.findViewById(R.id.settings_delete_user_data_layout).performClick();
        assertEquals(string(R.string.settings_delete_user_data_verify), text(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(string(R.string.settings_deleted_user_data), text(dialog()));
        assertEquals("", shownPhone());
        assertNull(Constant._strTelephoneNumber);
        // Each of the four preference files must end up completely empty, not just lose its main
        // key.
        for (String prefs : new String[] {"phone", "consent", "distance", "SMSDisclaimer"})
            assertTrue(prefs + " left", context().getSharedPreferences(prefs, 0).getAll().isEmpty());

        // The next start asks for consent again.
        controller.pause().stop().destroy();
        // A fresh launch with the consent file cleared must show the consent screen again.
        launch();
        assertTrue(shows(ConsentScreenFragment.class));
    }

    @Test public void whileInALineThePhoneAndTheDataStay() {
        returningUser("(212) 555-0101", true); // waiting in the seed's general line 501
        openSettings();
        waitFor("the user's line", () -> JalleVexUser.getUserQueueList().contains(501L));
        activity.findViewById(R.id.settings_phone_layout).performClick();
        assertEquals(string(R.string.settings_currently_queued), text(dialog()));
        activity.findViewById(R.id.settings_delete_user_data_layout).performClick();
        assertEquals(string(R.string.settings_delete_data_while_queued), text(dialog()));
        // The stored number keeps its original format, which shows the phone dialog never saved
        // anything.
        assertEquals("(212) 555-0101", storedPhone());
    }

    @Test public void turnCrashReportingOnAndOff() {
        returningUser(PHONE, true);
        Constant.setCrashReportState(context(), false); // opted out earlier
        // This process started before the test set the choice: as for an opted-out user, nothing is collected yet.
        JalleVexApplication.crashlyticsEnabled = false;
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        openSettings();
        Switch crash = activity.findViewById(R.id.settings_crash_report_switch);
        assertFalse(crash.isChecked());

        // Turning the switch on must update the stored choice, the app's flag and Crashlytics
        // collection, all at once.
        crash.performClick();
        assertTrue(Constant.getCrashReportState(context()));
        assertTrue(JalleVexApplication.crashlyticsEnabled);
        assertTrue(FirebaseCrashlytics.getInstance().collectionEnabled);

        crash.performClick();
        assertFalse(Constant.getCrashReportState(context()));
        // Turning it off stores the choice and shows a dialog; this test does not check
        // Crashlytics after opting out.
        assertEquals(string(R.string.settings_disabled_crash_reporting), text(dialog()));
    }
}
