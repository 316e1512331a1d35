package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.view.View;

/**
 * Settings click handler that opens the phone number dialog only while the user's queue list is
 * empty.
 */
public final class QueuedWarningClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public QueuedWarningClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handle when the user clicks on the settings entry.
     * User is currently in a queue: show a message explaining it.
     * User is not currently in a queue: show the phone number dialog.
     *
     * @param v View clicked
     */
    public void onClick(final View v) {
        // Any queue at all, even one, blocks the dialog and shows the explanation instead.
        if (JalleVexUser.getUserQueueList().isEmpty()) {
            // User is not currently in a queue; display the phone number dialog
            fragment.showPhoneNumberDialog();
        } else {
            // User is on at least one waitlist
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(R.string.settings_currently_queued)
                    .show();
        }
    }
}
