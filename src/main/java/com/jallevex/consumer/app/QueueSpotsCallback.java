/*
 * Handles the Retrofit reply listing queue spots on one server. A WSSID error starts a new WSSID
 * fetch whose listener repeats the request, a usable body goes to the optional receiver, and a
 * missing body follows the same path as a network failure.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class QueueSpotsCallback implements Callback {

    public final String server;
    public final ConsumerService.QueueSpotsEventReceiver receiver;

    public QueueSpotsCallback(String _server, ConsumerService.QueueSpotsEventReceiver _receiver) {
        server = _server;
        receiver = _receiver;
    }

    /**
     * Failures are only logged; the receiver is not called, so a caller waiting for spots gets no
     * reply.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        CustomLog.e("ConsumerService", (new StringBuilder()).append("Retrofit get queue spots on server ").append(server).append(" failed: ").append(t.toString()).toString());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        CustomLog.i("ConsumerService", (new StringBuilder()).append("Successfully received queue spots from ").append(server).toString());
        ConsumerService.QueueSpots queueSpots = (ConsumerService.QueueSpots)response.body();
        if (queueSpots != null) {
            if (queueSpots.rootCauseType != null && queueSpots.rootCauseType.equals("WSSIDException")) {
                Wssid.getWSSID_Retrofit_Async(new QueueSpotsWssidRetryListener(this), server);
            } else if (receiver != null) {
                if (queueSpots.queueSpots != null) {
                    receiver.onReceivedQueueSpots(server, queueSpots.queueSpots);
                } else {
                    // A body without a list is reported as an empty list, so the receiver gets a
                    // list rather than null.
                    receiver.onReceivedQueueSpots(server, new ArrayList<>());
                }
            }
        } else {
            CustomLog.e("ConsumerService", "Null response body");
            onFailure(call, new Throwable("Null response body"));
        }
    }

}
