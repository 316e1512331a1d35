/*
 * Resumes opening an appointment once a nearby location arrives. It closes the progress dialog and
 * reopens the appointment with the ID, transaction type and resource captured at construction.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;

public final  class AppointmentLocationReceiver2 implements Kiosk.GetLocationsEventReceiver {

    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public final long appointmentId;
    public final TransactionType transactionType;
    public final AppointmentService.Resource resource;

    public AppointmentLocationReceiver2(MainActivity activity, ProgressDialog progressDialog, long appointmentId, TransactionType transactionType, AppointmentService.Resource resource) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.appointmentId = appointmentId;
        this.transactionType = transactionType;
        this.resource = resource;
    }

    @Override
    public void onReceivedNearbyLocation(String serverUrl, JalleVexLocation nearestLocation) {
        // The server URL and location passed in are not read. The dialog is dismissed first, so it
        // is gone before the appointment screen opens.
        progressDialog.dismiss();
        activity.onAppointmentClicked(appointmentId, transactionType, resource);
    }

}
