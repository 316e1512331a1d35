/*
 * Final step after a session ID reply: requests the queue forecast wait time, using the receiver
 * and queue IDs held by the parent listener's callback.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

public final class ConsumerSessionIdForwarder implements Kiosk.GetConsumerSessionIDReceiver {
    public final WssidToSessionListener parent;

    public ConsumerSessionIdForwarder(final WssidToSessionListener parent) {
        this.parent = parent;
    }

    /**
     * The session ID and error are not read; the reply's server decides where the forecast is
     * requested.
     */
    @Override
    public void OnReceivedConsumerSessionId(@Nullable final String result, final String server, @Nullable final String error) {
        final ForecastWaitTimeCallback callback = parent.callback;
        Kiosk.getQueueForecastWaitTime(callback.receiver, server, callback.queueIds);
    }
}
