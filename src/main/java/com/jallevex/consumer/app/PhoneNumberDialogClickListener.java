/*
 * Dialog button handler that checks an entered phone number. A valid number is saved for the user,
 * the keyboard is hidden and the fragment's receiver is told the user is already in a queue.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class PhoneNumberDialogClickListener implements DialogInterface.OnClickListener {

  public final LocationSectionFragment fragment;
  public final EditText phoneField;

  public PhoneNumberDialogClickListener(
          LocationSectionFragment fragment,
          EditText phoneField) {
    this.fragment = fragment;
    this.phoneField = phoneField;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    EditText enterPhone = phoneField;
    // Only digits are counted, so a formatted "(555) 123-4567" counts as 10 digits.
    String digitsOnly = enterPhone.getText().toString().replaceAll("[^0-9]", "");
    // From 10 to 13 digits passes. For example, 9 or 14 digits shows the invalid-number alert,
    // whose OK button goes to a MultiActionDialogListener with action 3.
    if (digitsOnly.length() < 10 || digitsOnly.length() > 13) {
      new AlertDialog.Builder(fragment.getActivity())
              .setTitle(R.string.enter_phone_invalid)
              .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(this, 3))
              .create()
              .show();
    } else {
      // The raw text, formatting included, is saved, not the digit-only form used for the check.
      String phoneText = enterPhone.getText().toString();
      JalleVexUser.setTelephoneNumber(fragment.getActivity(), phoneText);

      InputMethodManager imm =
              (InputMethodManager) fragment.getActivity()
                      .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(enterPhone.getWindowToken(), 0);
      fragment.eventReceiver.userAlreadyInQueue();
    }
  }
}
