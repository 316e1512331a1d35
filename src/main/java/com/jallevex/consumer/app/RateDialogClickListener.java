/*
 * Handles the buttons of the rating prompt in ArriveDialog: mode 0 declines, and any other mode
 * opens the app's store page with an ACTION_VIEW intent. Both paths clear ratingDialogShown and
 * dismiss the dialog.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class RateDialogClickListener implements DialogInterface.OnClickListener
{
    //region Fields (2)

    public final int mode;
    public final ArriveDialog dialog;

    //endregion Fields

    //region Constructors (1)

    public RateDialogClickListener(ArriveDialog dialog, int mode)
    {
        super();
        this.mode = mode;
        this.dialog = dialog;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i)
    {
        switch(mode)
        {
            case 0:
                CustomLog.i("Queuely ArriveDialog", "User doesn't want to rate");
                // The flag is cleared before dismissing, so the dialog is no longer marked as
                // showing the prompt.
                this.dialog.ratingDialogShown = false;
                this.dialog.dismiss();
                break;
            default:
                CustomLog.i("Queuely ArriveDialog", "Sending user to app store to rate");
                final Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.consumer.app"));
                // The store page is launched through the dialog's startActivity before the dialog
                // is dismissed.
                this.dialog.startActivity(rateApp);
                this.dialog.ratingDialogShown = false;
                this.dialog.dismiss();
                break;
        }
    }

    //endregion Public Methods
}
