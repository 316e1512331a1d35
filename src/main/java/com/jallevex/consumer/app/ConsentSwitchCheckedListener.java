/*
 * Keeps the consent screen's switch label and submit button in step with the switch. The label
 * names agreement or refusal, and the submit button works only while the switch is checked.
 */
package com.jallevex.consumer.app;

import android.widget.CompoundButton;

public final class ConsentSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ConsentScreenFragment fragment;

    public ConsentSwitchCheckedListener(final ConsentScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change replaces the whole text, so the label always matches the current state.
        if (isChecked) {
            fragment.consentAgreeCollectingPhoneNumberSwitch
                    .setText(R.string.consent_agree_collecting_phone_number_switch_text);
        } else {
            fragment.consentAgreeCollectingPhoneNumberSwitch
                    .setText(R.string.consent_decline_collecting_phone_number_switch_text);
        }

        // The submit button is only enabled while the switch is checked
        fragment.consentSubmit.setEnabled(isChecked);
    }
}
