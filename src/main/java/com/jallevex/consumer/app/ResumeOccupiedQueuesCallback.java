/*
 * If the user already occupies the join dialog's queue, tells the main activity the queue was
 * joined.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final  class ResumeOccupiedQueuesCallback implements Kiosk.GetOccupiedQueuesReceiver {

    public final JoinDialog joinDialog;

    public ResumeOccupiedQueuesCallback(JoinDialog joinDialog) {
        this.joinDialog = joinDialog;
    }

    @Override
    public void onReceivedOccupiedQueues(String serverUrl, List occupiedQueues) {
        if (occupiedQueues != null) {
            // Queues in the user's expired list don't count even if the server lists them as
            // occupied. A null list does nothing.
            if (occupiedQueues.contains(joinDialog.queueID) && !JalleVexUser.getUserExpiredQueues().contains(joinDialog.queueID)) {
                CustomLog.i("JalleVex JoinDialog", "Already in queue");
                MainActivity.instance.onJoinedQueue(joinDialog.queueID, false, true);
            }
        }
    }
}
