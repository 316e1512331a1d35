/*
 * Passes a finished queue-list fetch on to the activity's arrived-on-queue handler. It uses the
 * queue ID, server and name captured at construction, not anything in the reply.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.List;

public final class ArrivedOnQueueCallback implements Kiosk.GetQueuesEventReceiver {
    public final MainActivity activity;
    public final Long queueId;
    public final String server;
    public final String queueName;

    public ArrivedOnQueueCallback(final MainActivity activity, final Long queueId, final String host,
                           final String queueName)
    {
        this.activity = activity;
        this.queueId = queueId;
        this.server = host;
        this.queueName = queueName;
    }

    /**
     * The received list is not read and may be null; the call only signals that the fetch has
     * finished.
     */
    @Override
    public void onQueuesReceived(@Nullable final List<JalleVexQueue> queues) {
        activity.onArrivedOnQueue(queueId, server, queueName);
    }
}
