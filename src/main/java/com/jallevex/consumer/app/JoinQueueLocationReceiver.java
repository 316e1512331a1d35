/*
 * Resumes a join once the nearby location has loaded. It closes the progress dialog and replays
 * MainActivity.onJoinQueueClicked with the queue ID and appointment flag stored at construction,
 * ignoring the server and location passed in.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;

public final class JoinQueueLocationReceiver implements Kiosk.GetLocationsEventReceiver {

    public final ProgressDialog progressDialog;
    public final long queueId;
    public final boolean isAppointment;
    public final MainActivity activity;

    public JoinQueueLocationReceiver(MainActivity activity, ProgressDialog dialog, long queueId, boolean isAppointment) {
        this.activity = activity;
        this.progressDialog = dialog;
        this.queueId = queueId;
        this.isAppointment = isAppointment;
    }

    @Override
    public final void onReceivedNearbyLocation(String server, JalleVexLocation location) {
        this.progressDialog.dismiss();
        this.activity.onJoinQueueClicked(this.queueId, this.isAppointment);
    }
}
