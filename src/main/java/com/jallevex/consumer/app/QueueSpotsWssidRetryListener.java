/*
 * Once a fresh WSSID arrives, repeats the queue-spots request with the server and receiver saved
 * in the callback; the wssid argument is not passed on.
 */
package com.jallevex.consumer.app;

public final class QueueSpotsWssidRetryListener implements Wssid.EventReceiver {

    public final QueueSpotsCallback callback;

    public QueueSpotsWssidRetryListener(QueueSpotsCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onReceivedWSSID(String server, String wssid) {
        CustomLog.i("ConsumerService", (new StringBuilder()).append("New WSSID received on ").append(server).append(", retrying queue spots").toString());
        ConsumerService.getQueueSpots(callback.server, callback.receiver);
    }

}
