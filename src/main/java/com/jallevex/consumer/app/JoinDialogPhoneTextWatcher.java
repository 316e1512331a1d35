package com.jallevex.consumer.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Reformats the phone field to national format after every edit, using the country of the device
 * locale.
 */
public final  class JoinDialogPhoneTextWatcher implements  TextWatcher {
    public final JoinDialog dialog;
    public  boolean isFormatting;

    public JoinDialogPhoneTextWatcher( JoinDialog dialog) {
        this.dialog = dialog;
        this.isFormatting = false;
    }
    // need to override but not performing any task
    @Override
    public  void  beforeTextChanged (CharSequence s , int start , int count , int after ) {}
    // need to override but not performing any task
    @Override
    public  void  onTextChanged (CharSequence s , int start , int before , int count ) {}
    @Override
    public  void  afterTextChanged (Editable s ) {
        // setText below fires afterTextChanged again; this flag turns that nested call into a
        // no-op instead of endless recursion.
        if ( !isFormatting ) {
            isFormatting = true;
            try {
                // Numbers Parsing according to machine's default locale
                final String defaultCountryCode =dialog.getResources().getConfiguration().locale.getCountry();
                // Parse the typed number for the default country
                final Phonenumber.PhoneNumber pn = dialog.phoneUtil.parse(s.toString(), defaultCountryCode);
                // Show the number in national format
                dialog.phoneNumberEdit.setText(dialog.phoneUtil.format(pn, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
            } catch (NumberParseException e) {
                CustomLog.e("JalleVex JoinDialog", "Couldn't format phone number as typing..");
                // Normal reply if data invalid
                dialog.phoneNumberEdit.setText(s.toString());
            };
            // setText moves the cursor, so it is put back at the end for continued typing.
            dialog.phoneNumberEdit.setSelection(dialog.phoneNumberEdit.getText().length());
            isFormatting = false;
        }
    }
}
