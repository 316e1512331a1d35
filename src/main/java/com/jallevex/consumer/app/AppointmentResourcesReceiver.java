/*
 * Waits for an appointment queue's transaction-type resources to arrive. It then closes the
 * progress dialog and hands the queue id, transaction type and resource it was built with back to
 * the activity's appointment flow.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;

public final class AppointmentResourcesReceiver implements AppointmentService.QueueTransactionTypeResourcesReceiver
{
    public final MainActivity activity;

    public final ProgressDialog progressDialog;

    public final long queueId;

    public final TransactionType transactionType;

    public final AppointmentService.Resource resource;

    public AppointmentResourcesReceiver(final MainActivity activity, final ProgressDialog progressDialog, final long queueId, final TransactionType transactionType, final AppointmentService.Resource resource)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.queueId = queueId;
        this.transactionType = transactionType;
        this.resource = resource;
    }

    @Override
    public void onReceivedQueueTransactionTypeResources(
            final String requestTag, final long locationId, final AppointmentService.QueueTransactionTypeResources appointmentTimes)
    {
        // The tag, location id and resources passed in are ignored. Arrival alone ends the wait,
        // and the values used are the ones captured at construction.
        this.progressDialog.dismiss();
        this.activity.onAppointmentClicked(this.queueId, this.transactionType, this.resource);
    }

}
