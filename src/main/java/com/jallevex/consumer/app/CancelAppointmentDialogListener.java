/*
 * Handles the confirming button of a cancel-appointment dialog. It shows a progress dialog that
 * cannot be cancelled, records on the fragment which appointment is being cancelled, then asks
 * AppointmentService to cancel it with a confirmation code. The code comes from the constructor
 * when one was given, otherwise from the text the user typed into the dialog's view.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public final class CancelAppointmentDialogListener implements DialogInterface.OnClickListener {
    public final AppointmentFragment.OnCancelButtonClickListener listener;
    public final String code;
    public final View view;

    public CancelAppointmentDialogListener(
            final AppointmentFragment.OnCancelButtonClickListener listener, final String code,
            final View view)
    {
        this.listener = listener;
        this.code = code;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The progress dialog is stored on the fragment, not here, so the fragment holds it after
        // this click returns. It is indeterminate, and its number and percent labels are hidden.
        listener.appointmentFragment.cancelDialog = new ProgressDialog(
                listener.appointmentFragment.getActivity());
        listener.appointmentFragment.cancelDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        listener.appointmentFragment.cancelDialog.setTitle(
                listener.appointmentFragment.getString(R.string.appointments_canceling));
        listener.appointmentFragment.cancelDialog.setCancelable(false);
        listener.appointmentFragment.cancelDialog.setIndeterminate(true);
        listener.appointmentFragment.cancelDialog.setProgressNumberFormat(null);
        listener.appointmentFragment.cancelDialog.setProgressPercentFormat(null);
        listener.appointmentFragment.cancelDialog.show();

        // Set before the cancel request is sent, so the fragment already holds the ID when the
        // request starts.
        listener.appointmentFragment.cancelAppointmentId = listener.appointmentId;

        if (code != null) {
            AppointmentService.cancelAppointment(listener.server, code, listener.appointmentId,
                    listener.appointmentFragment);
        } else {
            // With no code given, the view must hold the confirmation EditText; an empty field is
            // sent as an empty string.
            final EditText editNumber =
                    (EditText) view.findViewById(R.id.appointment_cancel_enter_cc);
            final String confirmation = editNumber.getText().toString();

            AppointmentService.cancelAppointment(listener.server, confirmation,
                    listener.appointmentId, listener.appointmentFragment);
        }
    }
}
