/*
 * Routes a click on the confirmation page to the fragment: action 0 saves, and every other value
 * finishes. The base class ignores clicks that arrive before it re-enables itself, so a quick
 * double tap runs the action once.
 */
package com.jallevex.consumer.app;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ConfirmationClickListener extends DebouncingOnClickListener {
    public final int action;
    public final ConfirmationPageFragment fragment;

    public ConfirmationClickListener(final ConfirmationPageFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View v) {
        switch (action) {
            case 0:
                fragment.onSave();
                break;
            default:
                fragment.onFinished();
                break;
        }
    }
}
