package com.jallevex.consumer.app;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing; the dialog still closes through its own button
 * handling.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    //region Public Methods (1)

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    //endregion Public Methods
}
