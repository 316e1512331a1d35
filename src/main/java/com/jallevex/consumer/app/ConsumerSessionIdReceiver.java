/*
 * After a consumer session id request returns, reruns the user queue status request with the
 * hostname, queue id and status receiver kept on the parent's queue status receiver; the session
 * id, server and error passed in are not used.
 */
package com.jallevex.consumer.app;

public final class ConsumerSessionIdReceiver implements Kiosk.GetConsumerSessionIDReceiver {

    public final SessionIdWssidReceiver parent;

    public ConsumerSessionIdReceiver(SessionIdWssidReceiver _parent) {
        parent = _parent;
    }

    @Override
    public final void OnReceivedConsumerSessionId(String sessionId, String server, String error) {
        QueueStatusReceiver callback = parent.waitTimeCallback.queueStatusReceiver;
        Kiosk.userQueueStatus(callback.serverHostname, callback.queueId, callback.userQueueStatus);
    }

}
