/*
 * Handles the confirm button of the appointment phone dialog. The number is checked by its digit
 * count; if accepted, it is saved, the keyboard is hidden, occupied queues are requested again
 * from every cached peer server, and the fragment refreshes. An invalid number opens an error
 * dialog instead.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class AppointmentPhoneDialogClickListener implements DialogInterface.OnClickListener
{
    //region Fields (2)

    public final AppointmentFragment fragment;
    public final EditText phoneInput;

    //endregion Fields

    //region Constructors (1)

    public AppointmentPhoneDialogClickListener(AppointmentFragment fragment, EditText phoneInput)
    {
        this.fragment = fragment;
        this.phoneInput = phoneInput;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only digits count: for example "+1 (212) 555-0100" becomes 12125550100, which is 11
        // digits and passes.
        final String phone = phoneInput.getText().toString().replaceAll("[^0-9]", "");

        // The accepted range is 10 to 13 digits inclusive.
        if(phone.length() < 10 || phone.length() > 13)
        {
            final AlertDialog alert = new AlertDialog.Builder(this.fragment.getActivity())
                    .setTitle(R.string.enter_phone_invalid)
                    .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(this, 1))
                    .create();
            alert.show();
        }
        else
        {
            // The text is saved as typed, not in its digit-only form.
            JalleVexUser.setTelephoneNumber(this.fragment.getActivity(), phoneInput.getText().toString());

            InputMethodManager imm = (InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

            for(String server : PeerServers.getCachedPeerServers(this.fragment.getContext()))
            {
                // No receiver is passed for these requests.
                Kiosk.getOccupiedQueues(null, server);
            }

            this.fragment.onRefresh();
        }
    }

    //endregion Public Methods
}
