/*
 * Drives the appointment screens end to end in Robolectric. The server is seeded with
 * appointments, the user's taps go through the app's real views and dialogs, and results are
 * checked on screen, in the server's recorded appointments and outbox, and in the alarm manager.
 * Each test starts a returning user with location permission near the seeded locations through
 * start. Helpers read the appointment list into pipe-joined strings and poll the main looper until
 * rows or dialogs appear. Date helpers build the exact date texts the app shows and the server
 * records.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * View, book and cancel appointments, and the reminder alarm. The user is in New York, where the
 * seeded locations are; days are picked relative to today (Centre Street is closed on Sundays).
 */
public class AppointmentsTest extends AppHarness {
    /**
     * All day arithmetic and expected texts use this zone, so they match what the app renders
     * under the default zone set in inNewYork.
     */
    static final ZoneId NY = ZoneId.of("America/New_York");
    /**
     * These names also pick rows in the appointment list, since find matches them as substrings.
     */
    static final String CENTRE = "Acme Licensing Centre Street", SEAPORT = "Harbor Clinic Seaport";

    @Before public void inNewYork() {
        // JUnit runs the superclass's @Before methods first, so the server is up and statics are
        // reset before the zone changes. Each test launches after this, so the app formats dates
        // and schedules alarms in New York time.
        TimeZone.setDefault(TimeZone.getTimeZone(NY));
    }

    /** Two appointments the merchant booked for the user, on two days; the user first mistypes the phone number. */
    @Test public void viewMyAppointments() throws Exception {
        // d1 is three days ahead, moved off Sunday because Centre Street is closed then. d2 is
        // tomorrow and is not adjusted.
        LocalDate d1 = weekday(3), d2 = today().plusDays(1);
        // The ids 501 and 702 match those the booking test records for Centre Street's General
        // line and Seaport's Lab.
        server.appointment(501, PHONE, d1.atTime(10, 0));
        server.appointment(702, PHONE, d2.atTime(14, 0));
        // No phone number is stored, so opening drawer row 2 first shows the phone prompt.
        start(null);
        tapDrawerRow(2);
        EditText phone = (EditText) dialog(string(R.string.enter_phone_title)).findViewById(R.id.enter_phone_dialog_phone_number);
        // "555 0100" has 7 digits after non-digits are stripped, below the 10-digit minimum, so
        // the invalid-number alert appears. After its OK the prompt is looked up again, because
        // anyDialog returns the last shown match.
        phone.setText("555 0100");
        dialog(string(R.string.enter_phone_title)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog(string(R.string.enter_phone_invalid)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone = (EditText) dialog(string(R.string.enter_phone_title)).findViewById(R.id.enter_phone_dialog_phone_number);
        phone.setText(PHONE);
        dialog(string(R.string.enter_phone_title)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // expectRows ignores order, so the two rows may show in either order.
        expectRows(CENTRE + "|General line|" + date(d1) + "|10:00 AM|Approved", // booked elsewhere: no Cancel button
                SEAPORT + "|Lab|" + date(d2) + "|2:00 PM|Approved");
    }

    /**
     * A road test with a chosen examiner on a day from the date picker, then a forced-resource lab visit with
     * its form; a too-short phone number is refused first. Confirmations and e-mails follow.
     */
    @Test public void bookAnAppointment() throws Exception {
        LocalDate d1 = weekday(3), d2 = today().plusDays(1);
        start(PHONE);
        makeAppointment(CENTRE, "General line");
        // Skip is the negative button here because choosing an examiner is optional for this
        // queue.
        AlertDialog examiners = dialog("Examiner Park");
        assertEquals(string(R.string.appointment_select_skip), examiners.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The second entry is the one the checks below show as Examiner Park with the Road test
        // service.
        shadowOf(examiners).clickOnItem(1);
        pickDayAndTime(d1, "10:00 AM");
        assertTrue(showsText(date(d1) + " at 10:00 AM"));
        assertTrue(showsText("With Examiner Park"));
        assertTrue(showsText("Road test"));
        ((Spinner) activity.findViewById(R.id.spinnerPartySize)).setSelection(1);
        type(R.id.editTextFirstName, "Ada");
        type(R.id.editTextLastName, "Byron");
        type(R.id.editTextEmail, "ada@example.com");
        // This 7-digit number is refused on the form just as in the prompt, and the empty server
        // list next shows that nothing was sent.
        type(R.id.editTextPhoneNumber, "555 0100");
        book();
        dialog(string(R.string.enter_phone_invalid));
        assertTrue(server.appointments().isEmpty());
        type(R.id.editTextPhoneNumber, PHONE);
        // The SMS disclaimer is not asked again on this second book(), because book() reads the
        // stored agreement before it taps.
        book();
        // Both the success dialog and the e-mail-sent dialog must show, and dialog() waits up to
        // 20 s for each.
        dialog(string(R.string.join_dialog_appointment_success));
        dialog(string(R.string.main_appointment_email_sent));
        expectRows(CENTRE + "|General line|" + date(d1) + "|10:00 AM|Approved|Cancel");

        // Drawer row 0 brings back the location list for the second booking.
        tapDrawerRow(0);
        // "=Lab" matches the exact text, so only a label reading just Lab is picked.
        makeAppointment(SEAPORT, "=Lab");
        AlertDialog nurses = dialog("Nurse Adams");
        // isShown is false for a hidden button, which is how the forced resource choice shows.
        assertFalse(nurses.getButton(DialogInterface.BUTTON_NEGATIVE).isShown()); // forced: no Skip
        shadowOf(nurses).clickOnItem(0);
        pickDayAndTime(d2, "2:00 PM");
        book();
        // The Seaport lab asks for its own form after Book; labForm ticks its checkbox and submits
        // it.
        labForm();
        expectRows(CENTRE + "|General line|" + date(d1) + "|10:00 AM|Approved|Cancel",
                SEAPORT + "|Lab|" + date(d2) + "|2:00 PM|Approved|Cancel");
        // The server records digits-only phone, id, ISO offset time, status, then service and
        // resource. PHONE "(555) 010-0100" becomes 5550100100.
        assertEquals(Arrays.asList(
                "5550100100 501 " + iso(d1, 10) + " APPROVED Road test, Examiner Park",
                "5550100100 702 " + iso(d2, 14) + " APPROVED Lab visit, Nurse Adams"), server.appointments());
        // The outbox fills after the bookings return, so its size is polled. get(0) and get(1)
        // then rely on the booking order.
        waitFor("two e-mails", () -> server.outbox().size() == 2);
        // The subject carries the location. The body starts with the queue name, the day in day()
        // form and the time.
        assertTrue(server.outbox().get(0).startsWith("To: ada@example.com\nSubject: Your appointment at " + CENTRE + "\n\nGeneral line, " + day(d1) + " 10:00 AM."));
        assertTrue(server.outbox().get(1).startsWith("To: ada@example.com\nSubject: Your appointment at " + SEAPORT + "\n\nLab, " + day(d2) + " 2:00 PM."));
    }

    /** Of two appointments only the one booked on this device can be cancelled; cancelling drops its reminder. */
    @Test public void cancelAnAppointment() throws Exception {
        LocalDate d1 = weekday(3), d2 = today().plusDays(1);
        // Only Centre Street's appointment is seeded. The Seaport one is booked through the app,
        // so only it shows Cancel.
        server.appointment(501, PHONE, d1.atTime(10, 0));
        start(PHONE);
        // start returns once either the location list or the appointment list shows, so row 0
        // makes sure the locations are up before booking.
        tapDrawerRow(0);
        bookLab(d2);
        expectRows(CENTRE + "|General line|" + date(d1) + "|10:00 AM|Approved",
                SEAPORT + "|Lab|" + date(d2) + "|2:00 PM|Approved|Cancel");
        // Exactly one alarm is set, the reminder for the lab visit just booked.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // row() climbs from the location text to the row holding a cancel button, so the click
        // lands on that row's Cancel.
        clickText(row(SEAPORT), "Cancel");
        dialog(string(R.string.appointments_are_you_sure)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog(string(R.string.appointments_cancel_success));
        expectRows(CENTRE + "|General line|" + date(d1) + "|10:00 AM|Approved");
        // Index 1 is the booked lab visit, after the seeded one at index 0. The server keeps it
        // with status CANCELED.
        assertEquals("5550100100 702 " + iso(d2, 14) + " CANCELED Lab visit, Nurse Adams", server.appointments().get(1));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // After cancelling, the app stays on the appointment list.
        assertTrue(shows(AppointmentFragment.class));
    }

    /** Booking sets an alarm one hour (the lab visit's reminder interval) before; when it fires, the reminder shows. */
    @Test public void reminderBeforeAnAppointment() throws Exception {
        LocalDate d2 = today().plusDays(1);
        start(PHONE);
        bookLab(d2);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The expected trigger is 1:00 PM New York time on d2, an hour before the 2:00 PM slot,
        // with 60 s of tolerance.
        assertEquals(d2.atTime(13, 0).atZone(NY).toInstant().toEpochMilli(), alarm.getTriggerAtMs(), 60000);
        // Sending the alarm's PendingIntent runs what the system would run at trigger time, and
        // idle lets the posted work show the notification.
        alarm.operation.send();
        idle();
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals(string(R.string.appointment_service_reminder) + ": Lab", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(date(d2) + ", 2:00 PM", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    // ---------------------------------------------------------------- the user's steps

    void start(String phone) {
        // A null phone leaves no number stored, which makes the app prompt for one later.
        returningUser(phone, true);
        launchNearby();
        waitFor("the first screen", () -> shows(LocationSectionFragment.class) || shows(AppointmentFragment.class));
    }

    /** Opens the location from the list and taps Appointment on the queue's row. */
    void makeAppointment(String location, String queue) {
        // The location list may still be loading, so the test waits for the name before tapping
        // it.
        waitFor("the location list", () -> showsText(location));
        clickText(activity.getWindow().getDecorView(), location);
        waitFor("the queues", () -> find(activity.getWindow().getDecorView(), queue) != null);
        View v = find(activity.getWindow().getDecorView(), queue);
        while (v.findViewById(R.id.make_appointment_button_layout) == null) v = (View) v.getParent();
        v.findViewById(R.id.make_appointment_button_layout).performClick();
    }

    /** Waits for the first time blocks, picks the day in the date picker and taps the time. */
    void pickDayAndTime(LocalDate day, String time) {
        // The grid first fills with the default day's blocks. Waiting for them keeps the date pick
        // from racing that first load.
        waitFor("time blocks", () -> ((ViewGroup) activity.findViewById(R.id.appointment_grid)).getChildCount() > 0);
        activity.findViewById(R.id.appointment_select_date_layout).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, hence minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String weekday = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        GridView grid = activity.findViewById(R.id.appointment_grid);
        // Waits until the grid holds the chosen day. Its weekday name shows, the first block's
        // start begins with the ISO date (yyyy-MM-dd), and a cell reads exactly the time.
        waitFor(weekday + "'s blocks", () -> showsText(weekday) && grid.getAdapter().getCount() > 0
                && ((AppointmentService.TimeBlock) grid.getAdapter().getItem(0)).start.startsWith(day.toString()) && find(grid, "=" + time) != null);
        clickText(activity.findViewById(R.id.appointment_grid), "=" + time);
        waitFor("the booking form", () -> showsText(string(R.string.join_dialog_appointment_button_text)));
    }

    /** Taps Book, agreeing to the SMS disclaimer the first time. */
    void book() {
        // The flag is read before the tap, because agreeing during this call stores it and would
        // hide whether the dialog needs an answer.
        boolean agreed = context().getSharedPreferences("SMSDisclaimer", 0).getBoolean("SMSDisclaimer", false);
        activity.findViewById(R.id.join_dialog_join_layout).performClick();
        if (!agreed) dialog(string(R.string.join_dialog_sms_disclaimer_agree)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The lab's appointment form (a custom screen). */
    void labForm() {
        // The form is not an AlertDialog, so it is found by its "Lab work" text. Its submit button
        // is matched by its exact label.
        Dialog lab = anyDialog("Lab work");
        clickText(lab.getWindow().getDecorView(), "I have been fasting");
        clickText(lab.getWindow().getDecorView(), "=" + string(R.string.join_dialog_appointment_button_text));
    }

    /** A lab visit with Nurse Adams at 2:00 PM on the day. */
    void bookLab(LocalDate day) {
        makeAppointment(SEAPORT, "=Lab");
        shadowOf(dialog("Nurse Adams")).clickOnItem(0);
        pickDayAndTime(day, "2:00 PM");
        type(R.id.editTextEmail, "ada@example.com");
        book();
        labForm();
        waitFor("the appointment list", () -> shows(AppointmentFragment.class) && showsText("2:00 PM"));
    }

    // ---------------------------------------------------------------- reading the screen

    /** The appointment rows as "location|queue|date|time|status[|Cancel]". */
    List<String> rows() {
        List<String> out = new ArrayList<>();
        ListView list = activity.findViewById(R.id.appointment_list);
        // An absent or hidden list gives no rows. Only the list's current child views are read, so
        // a row scrolled out of view is not counted.
        if (list == null || !shows(AppointmentFragment.class)) return out;
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            String s = text(r, R.id.appointment_location_description) + "|" + text(r, R.id.appointment_queue_description) + "|"
                    + text(r, R.id.appointment_date) + "|" + text(r, R.id.appointment_time) + "|" + text(r, R.id.appointment_status);
            if (r.findViewById(R.id.appointment_cancel_button).getVisibility() == View.VISIBLE) s += "|Cancel";
            out.add(s);
        }
        return out;
    }

    /** Waits until the list shows just these rows, in any order. */
    void expectRows(String... expected) {
        // A timeout's AssertionError is caught and replaced by an equality check, so the failure
        // shows the expected and actual rows.
        List<String> want = new ArrayList<>(Arrays.asList(expected));
        try {
            waitFor("the appointment rows", () -> rows().size() == want.size() && rows().containsAll(want));
        } catch (AssertionError e) {
            assertEquals(want, rows());
        }
    }

    View row(String location) {
        View v = find(activity.findViewById(R.id.appointment_list), location);
        while (v.findViewById(R.id.appointment_cancel_button) == null) v = (View) v.getParent();
        return v;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    void clickText(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The last shown dialog holding the text. */
    Dialog anyDialog(String text) {
        // The one-element array lets the lambda store its match. The loop keeps the last showing
        // match, so a later dialog with the same text wins.
        Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    AlertDialog dialog(String text) {
        // The cast means the matching dialog must be an AlertDialog.
        return (AlertDialog) anyDialog(text);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    // ---------------------------------------------------------------- days

    static LocalDate today() {
        // This is today in New York, whatever the zone of the JVM.
        return LocalDate.now(NY);
    }

    /** Today plus the days, moved to Monday from a Sunday. */
    static LocalDate weekday(int days) {
        LocalDate d = today().plusDays(days);
        // If today plus the days lands on a Sunday, the Monday after is used.
        return d.getDayOfWeek() == DayOfWeek.SUNDAY ? d.plusDays(1) : d;
    }

    /** "December 21st, 2026". */
    static String date(LocalDate d) {
        int n = d.getDayOfMonth();
        // Days 11 to 13 take "th" before the last-digit rule, so 1 gives 1st, 12 gives 12th, 22
        // gives 22nd and 23 gives 23rd.
        String suffix = n >= 11 && n <= 13 ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
        // Joins the month and day, the suffix, then the comma and year, as the app's appointment
        // rows show them.
        return d.format(DateTimeFormatter.ofPattern("MMMM d", Locale.US)) + suffix + d.format(DateTimeFormatter.ofPattern(", yyyy", Locale.US));
    }

    /** "Monday, December 21, 2026". */
    static String day(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US));
    }

    static String iso(LocalDate d, int hour) {
        // For hour 10 the time ends T10:00-05:00 in winter and T10:00-04:00 in summer, the form
        // the server records.
        return d.atTime(LocalTime.of(hour, 0)).atZone(NY).toOffsetDateTime().toString();
    }
}
