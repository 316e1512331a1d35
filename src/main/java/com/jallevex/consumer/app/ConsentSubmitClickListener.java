/*
 * Saves whether the user agreed to phone-number collection. Only when they agreed, it removes the
 * consent screen and starts the splash screen. Both branches write the choice to the "consent"
 * preferences under the same boolean key.
 */
package com.jallevex.consumer.app;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class ConsentSubmitClickListener implements View.OnClickListener {
    public final ConsentScreenFragment fragment;

    public ConsentSubmitClickListener(final ConsentScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.consentAgreeCollectingPhoneNumberSwitch.isChecked()) {
            // If the user has agreed to us collecting their phone number, we can move on
            final boolean checked = fragment.consentAgreeCollectingPhoneNumberSwitch.isChecked();
            // commit writes synchronously, so the saved choice is stored before the fragment is
            // removed and the splash screen starts.
            final SharedPreferences.Editor editor =
                    fragment.getContext().getSharedPreferences("consent", 0).edit();
            editor.putBoolean("consent_allow_collecting_phone_number", checked);
            editor.commit();

            FragmentManager fragmentManager = fragment.getParentFragmentManager();
            MainActivity mainActivity = (MainActivity) fragment.getActivity();
            // Either can be null once the fragment is detached; the choice is then still saved,
            // but the screen stays.
            if (fragmentManager != null && mainActivity != null) {
                ConsentScreenFragment consentFragment = (ConsentScreenFragment)
                        fragmentManager.findFragmentByTag("ConsentScreenFragment");
                fragmentManager.beginTransaction().remove(fragment).commit();
                mainActivity.startSplashScreen();
            }
        } else {
            // Otherwise, only store the user's choice
            final boolean checked = fragment.consentAgreeCollectingPhoneNumberSwitch.isChecked();
            // This branch runs only while the switch is unchecked, so the value stored here is
            // false.
            final SharedPreferences.Editor editor =
                    fragment.getContext().getSharedPreferences("consent", 0).edit();
            editor.putBoolean("consent_allow_collecting_phone_number", checked);
            editor.commit();
        }
    }
}
