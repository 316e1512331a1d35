/*
 * Handles the delete-data button: while the user is in any queue it only shows a message.
 * Otherwise it asks for confirmation, and only the positive button runs DeleteDataConfirmListener,
 * which does the wiping; the negative button just closes the dialog.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.view.View;

public final class DeleteDataClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public DeleteDataClickListener(SettingsFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomLog.i("SettingsFragment", "User clicked to delete their data");
        if (!JalleVexUser.getUserQueueList().isEmpty()) {
            (new AlertDialog.Builder(fragment.getActivity())).setMessage(R.string.settings_delete_data_while_queued).show();
        } else {
            (new AlertDialog.Builder(fragment.getActivity())).setMessage(R.string.settings_delete_user_data_verify).setPositiveButton(R.string.settings_delete_user_data_positive, new DeleteDataConfirmListener(this)).setNegativeButton(R.string.settings_delete_user_data_negative, null).show();
        }
    }

}
