/*
 * Answers Harbor Clinic's custom questions shown before the Walk-in join. The app refuses the
 * required "Reason for visit" drop-down while it is left on its label. The server then refuses
 * "1234" as an insurance number with a format message. The field's mask turns pasted digits into
 * the dashed form. After a valid answer, the join completes, and the user's spot in queue 701
 * carries every answer.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.DialogFragment;
import org.junit.Test;

/** The location's questions before the join: a required drop-down left on its label is refused by the app, an insurance number of the wrong form by the server; the answers reach the queue. */
public class JoinCustomScreensTest extends JoiningSteps {
    @Test public void answersTheCustomQuestions() throws Exception {
        openLocation("Harbor Clinic Seaport", "Walk-in");
        joinRow("Walk-in");
        join();
        waitFor("the questions", () -> fragment("customKioskScreen") != null && showsQuestion("Tell us more"));
        View screen = ((DialogFragment) fragment("customKioskScreen")).getDialog().getWindow().getDecorView();
        screen.findViewById(R.id.custom_screen_continue_button).performClick();
        idle();
        // The app itself refuses the screen while the required drop-down is left on its label.
        assertEquals("Reason for visit is required.", alertMessage());

        View reason = find(screen, "Reason for visit");
        while (!(reason instanceof Spinner)) reason = (View) reason.getParent();
        ((Spinner) reason).setSelection(1); // Vaccination
        ((EditText) find(screen, "Insurance number")).setText("1234");
        ((EditText) find(screen, "Medical record number, if known")).setText("M7");
        pass(100);
        screen.findViewById(R.id.custom_screen_continue_button).performClick();
        // This refusal comes from the server, after the app has accepted the form.
        waitFor("the server's answer", () -> "Insurance numbers look like 1234-5678".equals(alertMessage()));
        EditText insurance = (EditText) find(screen, "Insurance number");
        insurance.setText("12345678"); // pasted without the mask's dash
        // The mask inserts the dash after four digits: 12345678 becomes 1234-5678.
        assertEquals("1234-5678", insurance.getText().toString());
        ((EditText) find(screen, "Insurance number")).setText("1234-5678");
        screen.findViewById(R.id.custom_screen_continue_button).performClick();
        queued("Walk-in", "You are 2nd of 2");
        // Index 1 is the second place in line, the user's. Its answers follow the status in braces
        // as key=value pairs.
        String spot = server.line(701).get(1);
        assertTrue(spot, spot.startsWith("5550100100 W2 WAITING {") && spot.contains("reason=Vaccination") && spot.contains("insurance=1234-5678") && spot.contains("mr=M7"));
    }
}
