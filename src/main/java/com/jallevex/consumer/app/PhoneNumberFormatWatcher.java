/*
 * Reformats a phone-number field as the user types. After each change, the text is parsed with
 * libphonenumber, using the locale's country as the default region, and rewritten in international
 * format with the cursor moved to the end. The formatting flag stops the watcher from reacting to
 * its own setText call.
 */
package com.jallevex.consumer.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class PhoneNumberFormatWatcher implements TextWatcher
{
    public final LocationSectionFragment fragment;

    public final EditText editText;

    public final PhoneNumberUtil phoneUtil;

    /**
     * True only while afterTextChanged is rewriting the field. setText triggers this watcher
     * again, and the flag makes that nested call do nothing.
     */
    public boolean formatting;

    public PhoneNumberFormatWatcher(final LocationSectionFragment fragment, final EditText editText, final PhoneNumberUtil phoneUtil)
    {
        this.fragment = fragment;
        this.editText = editText;
        this.phoneUtil = phoneUtil;
        this.formatting = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!this.formatting) {
            this.formatting = true;
            // The default region for numbers typed without a leading plus is the country of the
            // resources' configured locale.
            String locationCountry = this.fragment.getResources().getConfiguration().locale.getCountry();
            try {
                // try to parse as they type
                String formattedNumber = phoneUtil.format(phoneUtil.parse(s.toString(), locationCountry), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                // Example: with region US, typing 6502530000 becomes +1 650-253-0000.
                this.editText.setText(formattedNumber);
            } catch (NumberParseException e) {
                CustomLog.e("JalleVex LSF", "Couldn't format phone number as typing..");
                // On a parse failure the same text is written back, so the cursor step below still
                // runs.
                this.editText.setText(s.toString());
            }
            // setText moves the cursor, so it is put back after the last character to keep typing
            // at the end.
            this.editText.setSelection(this.editText.getText().length());
            this.formatting = false;
        }
    }

}
