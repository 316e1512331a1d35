/*
 * Continues a join once the consumer fields are available. It dismisses the progress dialog and
 * calls MainActivity.onJoinQueueClicked with the queue ID and flag saved at construction; the
 * field list itself is not read.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;

import java.util.List;

public final class ConsumerFieldsJoinReceiver implements Kiosk.ConsumerFieldsEventReceiver {

    public final ProgressDialog progressDialog;
    public final long queueId;
    public final boolean joinFlag;
    public final MainActivity activity;

    public ConsumerFieldsJoinReceiver(MainActivity activity, ProgressDialog dialog, long queueId, boolean joinFlag) {
        this.activity = activity;
        this.progressDialog = dialog;
        this.queueId = queueId;
        this.joinFlag = joinFlag;
    }

    @Override
    public final void consumerFields(List<String> consumerFields) {
        CustomLog.i("JalleVex Main Activity", "Now have consumer fields, continue to join screen");
        this.progressDialog.dismiss();
        this.activity.onJoinQueueClicked(this.queueId, this.joinFlag);
    }
}
