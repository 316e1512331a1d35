package com.jallevex.consumer.app;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so taps that arrive before the debounce resets do not call back() or submit() again.
 */
public final class DialogButtonClickListener extends DebouncingOnClickListener {
    public final int buttonAction;
    public final CustomKioskScreenDialog dialog;

    /**
     * Constructor for the dialog button listener.
     * @param dialog - The custom kiosk screen dialog we're listening on.
     * @param buttonAction - 0 for the back button, any other value for the continue button.
     */
    public DialogButtonClickListener(final CustomKioskScreenDialog dialog, final int buttonAction) {
	this.buttonAction = buttonAction;
	this.dialog = dialog;
    }

    @Override
    public void doClick(final View v) {
	switch (buttonAction) {
	case 0:
	    dialog.back();
            break;
	default:
	    dialog.submit();
	    break;
	}
    }
}
