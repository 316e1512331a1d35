package com.jallevex.consumer.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's steps for joining a queue (jobs 14-18), shared by the Join*Test classes; each of those holds one test,
 * as the app keeps the user's queues in static state that a second test in the same JVM would inherit.
 */
@Config(shadows = ShadowPageWebView.class)
public abstract class JoiningSteps extends AppHarness {
    static {
        // A spinner tells its listener of a new selection on its next layout, as on a device, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** A returning user with a phone number opens the location from the nearby list and sees the row. */
    void openLocation(String location, String queue) {
        returningUser(PHONE, true);
        launchNearby();
        waitFor(location, () -> showsText(location));
        click(find(activity.getWindow().getDecorView(), location));
        waitFor(queue, () -> showsText(queue));
    }

    /** Taps Join on the queue list's row that shows the text; waits for the join screen. */
    void joinRow(String row) {
        joinRow(row, true);
    }

    /** Taps Join on the row; the join screen follows unless the row is a service of several queues. */
    void joinRow(String row, boolean toJoinScreen) {
        View v = find(activity.getWindow().getDecorView(), row);
        while (v.findViewById(R.id.join_button_layout) == null) v = (View) v.getParent();
        v.findViewById(R.id.join_button_layout).performClick();
        idle();
        if (toJoinScreen) waitFor("the join screen", () -> shows(JoinDialog.class));
    }

    /** From the confirmation page (Done) back to the queue list, then Join on the row. */
    void joinAnother(String row) {
        activity.findViewById(R.id.confirmation_page_done_layout).performClick();
        backTo(row);
        joinRow(row);
    }

    /** Presses Back until the queue list shows the row (the queued screen may stand twice on the back stack when the server's event and reply cross). */
    void backTo(String row) {
        for (int i = 0; i < 3 && !showsText(row); i++) {
            activity.onBackPressed();
            pass(500);
        }
        waitFor("the queue list", () -> showsText(row));
    }

    void pick(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        pass(100);
    }

    /** Taps Join on the join screen and agrees to the text-message notice the first time. */
    void join() {
        activity.findViewById(R.id.join_dialog_join_layout).performClick();
        idle();
        AlertDialog d = alert();
        if (d != null && d.isShowing() && alertMessage().startsWith("By joining")) {
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    /** Waits for the queued screen titled with the queue, with the place the stand-in gave, once the server's "entered" event is handled. */
    void queued(String queue, String place) {
        waitFor("the queued screen", () -> shows(QueuedFragment.class) && showsText(place) && queue.equals(activity.getActionBar().getTitle().toString())
                && (ShadowToast.getTextOfLatestToast() != null || !shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty()));
    }

    boolean showsQuestion(String title) {
        return find(((DialogFragment) fragment("customKioskScreen")).getDialog().getWindow().getDecorView(), title) != null;
    }

    static String alertTitle() {
        return title(alert());
    }

    static String alertMessage() {
        return String.valueOf(shadowOf(alert()).getMessage());
    }

    /** Lays out a dialog's window as its first frame would, so that its list has rows. */
    static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
    }

    static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The shown view whose text holds the text, or whose hint is the text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && (((TextView) v).getText().toString().contains(text) || text.equals(String.valueOf(((TextView) v).getHint())))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
