/*
 * Handles the settings phone dialog's confirm button: a number with 10 to 13 digits is saved, the
 * keyboard hidden, the shown number updated and every cached peer server asked for its occupied
 * queues, while any other length shows an invalid-number alert.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Set;

public final class SettingsPhoneDialogClickListener implements DialogInterface.OnClickListener {

    public SettingsPhoneDialogClickListener(final SettingsFragment fragment, final EditText phoneEditText) {
	this.fragment = fragment;
	this.phoneEditText = phoneEditText;
    }

    public final SettingsFragment fragment;
    public final EditText phoneEditText;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
	// Check that the text entered is a reasonable length after removing any non-digit characters
	final String inputString = phoneEditText.getText().toString().replaceAll("[^0-9]", "");
	// Only digits count, so +1 (650) 253-0000 leaves 16502530000, 11 digits, and passes; both
	// bounds are inclusive, and the original text, formatting included, is what gets saved.
	if (inputString.length() >= 10 && inputString.length() <= 13) {
	    // Set phone number in model object
	    JalleVexUser.setTelephoneNumber(fragment.getActivity(), phoneEditText.getText().toString());

	    // Dismiss keyboard
	    final InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(
		    "input_method");
	    inputManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);

	    // There should be a phone number text view, update it
	    final TextView phoneNumber = fragment.phoneNumber;
	    if (phoneNumber != null) {
		// The view shows Constant._strTelephoneNumber, read after the setter above has run.
		phoneNumber.setText(Constant._strTelephoneNumber);
	    }

	    final Set<String> peerServers = PeerServers.getCachedPeerServers(fragment.getContext());
	    for (final String peerServer : peerServers) {
	        // No receiver is passed, so these requests run without a callback here.
	        Kiosk.getOccupiedQueues(null, peerServer);
	    }
	} else {
	    final AlertDialog.Builder invalidNumberDialog = new AlertDialog.Builder(fragment.getActivity());
	    invalidNumberDialog.setTitle(R.string.enter_phone_invalid).setPositiveButton(
                        android.R.string.ok,
                        new MultiActionDialogListener(SettingsPhoneDialogClickListener.this, 6))
                        .create().show();
	}
    }
}
