/*
 * Retries a push back once a new consumer session ID arrives. It reads the receiver, queue ID and
 * push-back count from the parent's PushBackCallback, then sends the request again with the new
 * session ID and this telephone number.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

public final class PushBackSessionCallback implements Kiosk.GetConsumerSessionIDReceiver {
    public final ConsumerSessionWssidRetryListener parent;
    public final String telephoneNumber;

    public PushBackSessionCallback(final ConsumerSessionWssidRetryListener parent, final String telephoneNumber) {
        this.parent = parent;
        this.telephoneNumber = telephoneNumber;
    }

    @Override
    public void OnReceivedConsumerSessionId(@Nullable String result, String host, @Nullable String error) {
        final PushBackCallback callback = parent.callback;
        final Kiosk.PushBackReceiver receiver = callback.receiver;
        final String queueID = callback.queueId;
        final Integer pushBackCount = callback.pushBackCount;

        // The result is passed as the session ID even when it is null or an error is set.
        Kiosk.pushBack_Retrofit_Async(receiver, host, telephoneNumber, queueID, result,
                pushBackCount);
    }
}
