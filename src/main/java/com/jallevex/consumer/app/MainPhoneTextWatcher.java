/*
 * Reformats the main screen's phone field as the user types, using the device locale's country as
 * the default region. Every edit reparses the whole text and writes it back in international
 * format, or writes the raw text back when it cannot be parsed, then moves the cursor to the end.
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

public final class MainPhoneTextWatcher implements TextWatcher {

    public MainPhoneTextWatcher(final MainActivity activity, final EditText phoneEditText, final PhoneNumberUtil phoneUtil) {
        this.activity = activity;
        this.phoneEditText = phoneEditText;
        this.phoneUtil = phoneUtil;
        formatting = false;
    }

    public final EditText phoneEditText;
    public final PhoneNumberUtil phoneUtil;

    public final MainActivity activity;

    @SuppressWarnings("PMD.CloseResource")
    @Override
    public void afterTextChanged(final Editable s) {
        // setText below fires this watcher again; the flag makes that nested call return at once,
        // and it is cleared only after the cursor is placed.
        if (!formatting) {
            formatting = true;

            final Resources resources = activity.getResources();
            final Locale locale = resources.getConfiguration().locale;
            final String countryCode = locale.getCountry();

            try {
                // Text the library cannot parse throws NumberParseException, handled below.
                final PhoneNumber number = phoneUtil.parse(s.toString(), countryCode);

                // For example, 6502530000 with region US becomes +1 650-253-0000.
                phoneEditText.setText(phoneUtil.format(number, PhoneNumberFormat.INTERNATIONAL));
            } catch (final NumberParseException e) {
                CustomLog.e("JalleVex Main Activity", "Couldn't format phone number as typing..");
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
