/*
 * Waits for the kiosk's consumer fields reply, then closes the progress dialog and hands the queue
 * id, transaction type and resource fixed at construction to the activity's appointment click
 * handler.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;

import java.util.List;

public final class AppointmentConsumerFieldsReceiver implements Kiosk.ConsumerFieldsEventReceiver {

    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public final long queueId;
    public final TransactionType transactionType;
    public final AppointmentService.Resource resource;

    public AppointmentConsumerFieldsReceiver(MainActivity activity, ProgressDialog progressDialog,
                                             long queueId, TransactionType transactionType,
                                             AppointmentService.Resource resource) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.queueId = queueId;
        this.transactionType = transactionType;
        this.resource = resource;
    }

    @Override
    public final void consumerFields(List fields) {
        progressDialog.dismiss();
        activity.onAppointmentClicked(queueId, transactionType, resource);
    }
}
