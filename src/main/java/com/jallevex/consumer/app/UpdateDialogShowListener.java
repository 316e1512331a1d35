/*
 * Attaches a click handler to the positive button of an update dialog once the dialog is shown.
 * Mode 0 logs under the main activity tag and uses AboutLogoClickListener code 3. Any other mode
 * logs under the splash screen tag and uses code 5.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public final class UpdateDialogShowListener implements DialogInterface.OnShowListener
{
    //region Fields (3)

    public final int mode;
    public final Kiosk.GetBlacklistVersionsEventReceiver receiver;
    public final AlertDialog dialog;

    //endregion Fields

    //region Constructors (1)

    public UpdateDialogShowListener(Kiosk.GetBlacklistVersionsEventReceiver receiver, AlertDialog dialog, int mode)
    {
        this.mode = mode;
        this.receiver = receiver;
        this.dialog = dialog;

    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onShow(final DialogInterface dialog)
    {
        switch(mode)
        {
            case 0:
                CustomLog.e("Queuely Main Activity", "Update dialog onShowListener");
                // The stored dialog is used, not the onShow argument; the button exists only once
                // the dialog has been shown.
                Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Setting the button's own listener replaces the dialog's built-in handling of
                // that button.
                b.setOnClickListener(new AboutLogoClickListener(this, 3));
                break;
            default:
                CustomLog.e("Queuely SplashScreenFragment", "Update dialog onShowListener");
                Button c = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                c.setOnClickListener(new AboutLogoClickListener(this, 5));
                break;
        }
    }

    //endregion Public Methods
}
