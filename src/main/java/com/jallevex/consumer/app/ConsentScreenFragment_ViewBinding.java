/*
 * Assigns ConsentScreenFragment's text view, switch and submit button from the inflated layout
 * when ButterKnife.bind runs, and clears them again in unbind. It wires no click handlers, because
 * the fragment sets its own listeners.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConsentScreenFragment_ViewBinding implements Unbinder {
    public ConsentScreenFragment target;

    @UiThread
    public ConsentScreenFragment_ViewBinding(ConsentScreenFragment target, View rootView) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, if the view is missing or is of
        // another type.
        target.consentPhoneNumberTextView2 = Utils.findRequiredViewAsType(rootView, R.id.consent_phone_number_text_view_2,
                "field 'consentPhoneNumberTextView2'", TextView.class);

        target.consentAgreeCollectingPhoneNumberSwitch = Utils.findRequiredViewAsType(rootView, R.id.consent_agree_collecting_phone_number_switch,
                "field 'consentAgreeCollectingPhoneNumberSwitch'", Switch.class);

        target.consentSubmit = Utils.findRequiredViewAsType(rootView, R.id.consent_submit,
                "field 'consentSubmit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsentScreenFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.consentPhoneNumberTextView2 = null;
        target.consentAgreeCollectingPhoneNumberSwitch = null;
        target.consentSubmit = null;
    }
}
