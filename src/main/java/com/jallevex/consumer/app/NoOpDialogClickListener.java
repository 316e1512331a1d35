/*
 * Dialog button listener that does nothing, so the button only dismisses its dialog.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
