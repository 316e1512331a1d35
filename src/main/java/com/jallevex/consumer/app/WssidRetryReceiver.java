package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

/** Called when a WSSID has been retrieved while retrying to leave a queue;
 * requests a consumer session ID for the server.
 */
public final class WssidRetryReceiver implements Wssid.EventReceiver {
    public final LeaveQueueCallback leaveCallback;

    public WssidRetryReceiver(final LeaveQueueCallback leaveCallback) { this.leaveCallback = leaveCallback; }

    @Override
    public void onReceivedWSSID(final String server, @Nullable final String error) {
        // The "error" argument carries the retrieved WSSID, null if retrieval failed. It is
        // forwarded with the telephone number of the leave request.
        Kiosk.getConsumerSessionID(new SessionIdReceiver(this, error), server, error,
                leaveCallback.telephoneNumber);
    }
}
