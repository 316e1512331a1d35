/*
 * Shows the summoned screen once queue info arrives, calling the activity with the queue ID and
 * server captured at construction.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.List;

public final class SummonedQueuesCallback implements Kiosk.GetQueuesEventReceiver {
    public final MainActivity activity;
    public final Long queueId;
    public final String server;

    public SummonedQueuesCallback(final MainActivity activity, final Long queueId, final String host) {
        this.activity = activity;
        this.queueId = queueId;
        this.server = host;
    }

    /**
     * The received list is not read and may be null; the reply only serves as a signal to go on.
     */
    @Override
    public void onQueuesReceived(@Nullable final List<JalleVexQueue> queues) {
        CustomLog.i("JalleVex Main Activity",
                "Received summoned queue info, displaying summoned activity");
        activity.onSummoned(queueId, server);
    }
}
