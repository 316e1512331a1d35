/*
 * Resumes an appointment click once the nearby location has loaded. It closes the progress dialog
 * and replays MainActivity.onAppointmentClicked with the queue, transaction type and resource
 * stored at construction. The server and location it is given are not read.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;

public final class AppointmentLocationReceiver implements Kiosk.GetLocationsEventReceiver {

    public final ProgressDialog progressDialog;
    public final long queueId;
    public final TransactionType transactionType;
    public final AppointmentService.Resource resource;
    public final MainActivity activity;

    public AppointmentLocationReceiver(MainActivity activity, ProgressDialog dialog, long queueId,
                                TransactionType transactionType, AppointmentService.Resource resource) {
        this.activity = activity;
        this.progressDialog = dialog;
        this.queueId = queueId;
        this.transactionType = transactionType;
        this.resource = resource;
    }

    @Override
    public final void onReceivedNearbyLocation(String server, JalleVexLocation location) {
        // The dialog is closed before the activity continues, so it is not left on screen over the
        // next step.
        this.progressDialog.dismiss();
        this.activity.onAppointmentClicked(this.queueId, this.transactionType, this.resource);
    }
}
