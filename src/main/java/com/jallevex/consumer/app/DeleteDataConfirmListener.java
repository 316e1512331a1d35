/*
 * Runs after the user confirms deletion: it empties seven named shared-preference files, clears
 * the in-memory phone number and the settings field that shows it, and deletes the gaClientId file
 * from app storage. It then shows a confirmation dialog.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DeleteDataConfirmListener implements DialogInterface.OnClickListener {

    public final DeleteDataClickListener listener;

    public DeleteDataConfirmListener(DeleteDataClickListener _listener) {
        listener = _listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment settingsFragment = listener.fragment;
        settingsFragment.clearSharedPreferences("consumerFields");
        listener.fragment.clearSharedPreferences("appointments");
        listener.fragment.clearSharedPreferences("appointment_alarm_ids");
        listener.fragment.clearSharedPreferences("distance");
        listener.fragment.clearSharedPreferences("SMSDisclaimer");
        listener.fragment.clearSharedPreferences("consent");
        listener.fragment.clearSharedPreferences("phone");
        // Emptying the phone preferences leaves this static copy, which session requests read, so
        // it is reset as well.
        Constant._strTelephoneNumber = null;
        listener.fragment.phoneNumber.setText(null);
        listener.fragment.getContext().deleteFile("gaClientId");
        (new AlertDialog.Builder(listener.fragment.getActivity())).setMessage(R.string.settings_deleted_user_data).show();
    }
}
