package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

/** Callback for retrieval of the ConsumerSessionID; requests the queue forecast wait time
 * once a session ID has been received.
 */
public final class ForecastSessionCallback implements Kiosk.GetConsumerSessionIDReceiver {
    public final Kiosk.GetQueueForecastWaitTimeReceiver receiver;
    public final String server;

    public ForecastSessionCallback(final Kiosk.GetQueueForecastWaitTimeReceiver receiver, final String server) {
        this.receiver = receiver;
        this.server = server;
    }

    @Override
    public void OnReceivedConsumerSessionId(@Nullable final String id, final String server, @Nullable final String error) {
        // Continues only when an id arrived without an error. On any failure the wait-time
        // receiver is never called, so callers get no result at all.
        if (id != null && error == null) {
            Kiosk.getQueueForecastWaitTime(receiver, server, this.server);
        }
    }
}
