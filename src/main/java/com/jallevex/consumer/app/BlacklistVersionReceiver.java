/*
 * Shows a blocking update dialog when the server reports the running app version as blacklisted; a
 * result that is not blacklisted does nothing.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;

public final class BlacklistVersionReceiver implements Kiosk.GetBlacklistVersionsEventReceiver
{
    //region Fields (1)

    public final MainActivity activity;

    //endregion Fields

    //region Constructors (1)

    public BlacklistVersionReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void currentVersionBlacklisted(final boolean isBlacklisted)
    {
        if(isBlacklisted)
        {
            CustomLog.i("Queuely Main Activity", "Current version blacklisted, displaying update dialog");
            // The positive button gets a null listener here. Its click handler is attached by
            // UpdateDialogShowListener once the dialog is shown, when getButton can return the
            // button.
            AlertDialog dialog = new AlertDialog.Builder(this.activity)
                    .setTitle(R.string.splash_screen_update_dialog_title)
                    .setMessage(R.string.splash_screen_update_dialog_message)
                    .setPositiveButton(R.string.splash_screen_update_dialog_button, null)
                    .setCancelable(false)
                    .create();
            dialog.setOnShowListener(new UpdateDialogShowListener(this, dialog, 0));
            // Together with setCancelable(false), neither the back key nor a tap outside closes
            // the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    //endregion Public Methods
}
