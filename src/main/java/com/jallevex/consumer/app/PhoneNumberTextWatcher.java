/*
 * Reformats an appointment phone field as the user types, using libphonenumber. After each change
 * it parses the text with the country of the fragment's configured locale as the default region.
 * It replaces the text with the international format, or with the raw text if parsing fails, then
 * moves the cursor to the end. The formatting flag keeps that replacement from reformatting itself
 * again.
 */
package com.jallevex.consumer.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public final class PhoneNumberTextWatcher implements TextWatcher {
	
	public final AppointmentFragment fragment;
	public final EditText phoneField;
	public final PhoneNumberUtil phoneUtil;
	/**
	 * True only while afterTextChanged is rewriting the field.
	 */
	public boolean formatting;
	
	public PhoneNumberTextWatcher(AppointmentFragment fragment, EditText phoneField, PhoneNumberUtil phoneUtil) {
		this.fragment = fragment;
		this.phoneField = phoneField;
		this.phoneUtil = phoneUtil;
		formatting = false;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Returns early once the fragment is detached or its attached flag is false, because
		// getResources needs an attached fragment.
		if ((fragment.isDetached()) || !fragment.attached) {
			return;
		} else if (!formatting) {
			// Guard against re-entry caused by setText below
			formatting = true;
			String raw = s.toString();
			String country = fragment.getResources().getConfiguration().locale.getCountry();
			try {
				Phonenumber.PhoneNumber p = phoneUtil.parse(raw, country);
				// For example, with a US locale the input 6502530000 becomes +1 650-253-0000.
				phoneField.setText(phoneUtil.format(p, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
			} catch (NumberParseException e) {
				CustomLog.e("AppointmentFragment", "Couldn't format phone number as typing..");
				phoneField.setText(s.toString());
			}
			// After the text is replaced, the cursor moves to the end so typing continues after
			// the last character.
			phoneField.setSelection(phoneField.getText().length());
			formatting = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
