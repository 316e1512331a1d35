/*
 * Resumes opening an appointment after queues are fetched. It closes the progress dialog and calls
 * the activity's appointment handler with the appointment ID, transaction type and resource it was
 * built with.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;

import java.util.List;

public final  class QueueAppointmentReceiver implements Kiosk.GetQueuesEventReceiver {

    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public final long appointmentId;
    public final TransactionType transactionType;
    public final AppointmentService.Resource resource;

    public QueueAppointmentReceiver(MainActivity activity, ProgressDialog progressDialog, long appointmentId, TransactionType transactionType, AppointmentService.Resource resource) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.appointmentId = appointmentId;
        this.transactionType = transactionType;
        this.resource = resource;
    }

    @Override
    public void onQueuesReceived(List queues) {
        // The queue list itself is not read; its arrival is only the signal to go on.
        progressDialog.dismiss();
        activity.onAppointmentClicked(appointmentId, transactionType, resource);
    }

}
