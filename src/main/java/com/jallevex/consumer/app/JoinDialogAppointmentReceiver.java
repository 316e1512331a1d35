/*
 * Handles the result of adding an appointment from a JoinDialog. A success shows an alert if the
 * dialog is still on screen and passes the confirmation code to
 * MainActivity.instance.onMadeAppointment. An already-scheduled error is passed on there as well,
 * with no code, along with an explanatory alert. Any other error shows an error alert, restores
 * the join button so the user can retry, and logs the error as an exception.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

public final class JoinDialogAppointmentReceiver implements AppointmentService.AddAppointmentEventReceiver {

  public final JoinDialog joinDialog;

  public JoinDialogAppointmentReceiver(JoinDialog joinDialog) {
    this.joinDialog = joinDialog;
  }

  @Override
  @SuppressWarnings("unused")
  public void onAppointmentAdded(
          String server,
          @Nullable AppointmentService.Appointment appointment,
          @Nullable String errorKind) {
    // The success alert is shown only while the dialog is attached and visible; getContext is used
    // once getActivity has been checked.
    if (errorKind == null && joinDialog.getActivity() != null && joinDialog.isVisible()) {
      new AlertDialog.Builder(joinDialog.getContext())
              .setTitle(R.string.join_dialog_appointment_success)
              .setCancelable(true)
              .create()
              .show();
    }
    if (errorKind != null) {
      CustomLog.e("JalleVex JoinDialog", "Failed to schedule appointment: " + errorKind);
      // Taken before onMadeAppointment pops the dialog; an alert needs an activity's window, so
      // none is shown once the dialog has been detached.
      Context context = joinDialog.getActivity();
      // The error is matched by its exception name. An appointment that already exists is still
      // recorded, with a null confirmation code.
      if (errorKind.equals("AppointmentAlreadyScheduledException")) {
        MainActivity.instance.onMadeAppointment(server, null, joinDialog.queueID);
        if (context != null) {
          new AlertDialog.Builder(context)
                  .setMessage(R.string.join_dialog_appointment_already_scheduled)
                  .setCancelable(true)
                  .create()
                  .show();
        }
      }
      else { // if other error
        if (context != null) {
          new AlertDialog.Builder(context)
                  .setMessage(R.string.join_dialog_make_appointment_error)
                  .setCancelable(true)
                  .create()
                  .show();
        }
        // Re-registering the dialog as the click listener and restoring the button text and icon
        // lets the user tap join again.
        joinDialog.joinLayout.setOnClickListener(joinDialog);
        joinDialog.joinButtonText.setText(R.string.join_dialog_appointment_button_text);
        joinDialog.joinButtonImage.setVisibility(View.VISIBLE);
        JalleVexApplication.logException(new RuntimeException(errorKind));
      }
    }
    else { // no error
      // With errorKind null the appointment is dereferenced, so a success result has to carry an
      // appointment.
      MainActivity.instance.onMadeAppointment(server, appointment.confirmationCode, joinDialog.queueID);
    }
  }
}
