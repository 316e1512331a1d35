/*
 * Handles the confirm button of the phone-number prompt shown before joining a queue. A number
 * with 10 to 13 digits is accepted: it is saved, the keyboard is hidden, and occupied queues are
 * requested for the queue's server. The join dialog then replaces the main fragment container and
 * is added to the back stack. Any other digit count shows an error dialog instead.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class JoinQueuePhoneDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final EditText phoneEditText;
    public final long queueId;
    public final boolean useTransactionType;
    public final JalleVexQueue queue;

    public JoinQueuePhoneDialogClickListener(MainActivity c, EditText editText, long id, boolean tt, JalleVexQueue q) {
        mainActivity = c;
        phoneEditText = editText;
        queueId = id;
        useTransactionType = tt;
        queue = q;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String enteredPhoneNumber = phoneEditText.getText().toString();
        // Non-digits are stripped only for the length check, so "(555) 123-4567" counts 10 digits
        // and passes, while the saved number keeps the text as typed.
        String cleanedPhoneNumber = enteredPhoneNumber.replaceAll("[^0-9]", "");
        if (cleanedPhoneNumber.length() < 10 || cleanedPhoneNumber.length() > 13) {
            // Show error dialog
            AlertDialog.Builder errorDialog = new AlertDialog.Builder(mainActivity)
                    .setTitle(R.string.enter_phone_invalid)
                    .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(this, 4));
            errorDialog.create().show();
        } else {
            // Save the phone number
            JalleVexUser.setTelephoneNumber(mainActivity, phoneEditText.getText().toString());

            // Force the onscreen keyboard to close
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);

            Kiosk.getOccupiedQueues(MainActivity.instance, queue.server);

            // The join dialog is added to the back stack under "join", so Back returns to the
            // fragment it replaced.
            JoinDialog dialogFragment = JoinDialog.newInstance(queueId, useTransactionType);
            mainActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, dialogFragment, "join_dialog")
                    .addToBackStack("join")
                    .commit();
        }
    }
}
