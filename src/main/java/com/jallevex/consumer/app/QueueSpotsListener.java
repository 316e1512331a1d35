/*
 * Tells the activity that the user is in a queue, using only the first queue spot of the reply;
 * later spots are ignored.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.List;

public final class QueueSpotsListener implements ConsumerService.QueueSpotsEventReceiver {
    public final MainActivity activity;

    public QueueSpotsListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedQueueSpots(final String server, @Nullable final List<ConsumerService.QueueSpot> spots) {
        // A null or empty list means no queue, and the activity is not called.
        if (spots != null && !spots.isEmpty()) {
            CustomLog.i("JalleVex Main Activity", "User in queue " + spots.get(0).queueId);
            // The server is kept so that an uncached queue can be fetched from it.
            Constant.setQueueIdServer(spots.get(0).queueId, server);
            activity.onUserInQueue(spots.get(0).queueId);
        }
    }
}
