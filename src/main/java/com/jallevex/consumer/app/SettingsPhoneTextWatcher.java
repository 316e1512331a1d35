/*
 * Reformats the settings screen's phone field as the user types, using the locale's country as the
 * default region, writing back international format or the raw text on parse failure and moving
 * the cursor to the end.
 */
package com.jallevex.consumer.app;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Locale;

public final class SettingsPhoneTextWatcher implements TextWatcher {

    public SettingsPhoneTextWatcher(final SettingsFragment fragment, final EditText phoneEditText, final PhoneNumberUtil phoneUtil) {
        this.fragment = fragment;
        this.phoneEditText = phoneEditText;
        this.phoneUtil = phoneUtil;
        formatting = false;
    }

    public final EditText phoneEditText;
    public final PhoneNumberUtil phoneUtil;

    public final SettingsFragment fragment;

    @SuppressWarnings("PMD.CloseResource")
    @Override
    public void afterTextChanged(final Editable s) {
        // The activity check matters because Fragment.getResources needs the fragment attached and
        // throws otherwise; while formatting is set, the nested call caused by setText below
        // returns at once.
        if (!formatting && fragment.getActivity() != null) {
            formatting = true;

            // The fragment's resources give the locale, so a US locale yields region US.
            final Resources resources = fragment.getResources();
            final Locale locale = resources.getConfiguration().locale;
            final String countryCode = locale.getCountry();

            try {
                final PhoneNumber number = phoneUtil.parse(s.toString(), countryCode);

                // For example, 6502530000 with region US becomes +1 650-253-0000; this setText
                // re-enters the watcher.
                phoneEditText.setText(phoneUtil.format(number, PhoneNumberFormat.INTERNATIONAL));
            } catch (final NumberParseException e) {
                CustomLog.e("SettingsFragment", "Couldn't format phone number as typing..");
                // Just display what they entered
                phoneEditText.setText(s.toString());
            }

            // Set the cursor at the end
            phoneEditText.setSelection(phoneEditText.getText().length());

            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Do nothing
    }

    // Flag to avoid infinite loop
    public boolean formatting;
}
