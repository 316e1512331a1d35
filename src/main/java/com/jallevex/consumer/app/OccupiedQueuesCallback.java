package com.jallevex.consumer.app;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for one server's occupied-queues request. A WSSIDException reply starts a
 * WSSID refresh instead of updating the user's queues.
 */
public final class OccupiedQueuesCallback implements Callback<Kiosk.GetOccupiedQueuesResponse> {
    public final Kiosk.GetOccupiedQueuesReceiver receiver;
    public final String server;

    public OccupiedQueuesCallback(final Kiosk.GetOccupiedQueuesReceiver receiver, final String server) {
        this.receiver = receiver;
        this.server = server;
    }

    @Override
    public void onResponse(@NonNull final Call<Kiosk.GetOccupiedQueuesResponse> call,
                           @NonNull final Response<Kiosk.GetOccupiedQueuesResponse> response) {
        CustomLog.i("JalleVex Kiosk API", "Successfully received occupied queues");

        final Kiosk.GetOccupiedQueuesResponse body = response.body();
        // A missing body goes through onFailure so it is logged like a transport failure. Nothing
        // is stored and the receiver is not called.
        if (body == null) {
            CustomLog.e("JalleVex Kiosk API", "Null response body for getOccupiedQueues");
            onFailure(call, new Throwable("Null response body"));
            return;
        }

        final String rootCauseType = body.rootCauseType;
        // rootCauseType is absent on normal replies, hence the null check.
        if (rootCauseType != null && rootCauseType.equals("WSSIDException")) {
            // Received WSSID exception; request a new WSSID from the server
            Wssid.getWSSID_Retrofit_Async(new WssidReceiver(this), server);
        } else {
            // Store the occupied queue IDs
            JalleVexUser.addUserQueues(body.queueIDs, server);

            // The receiver is optional; the queue IDs are stored either way. It gets JalleVexUser's
            // whole queue list, not just body.queueIDs.
            if (receiver != null) {
                // Let the receiver know what the occupied queue IDs are
                receiver.onReceivedOccupiedQueues(server, JalleVexUser.getUserQueueList());
            }
        }
    }

    @Override
    public void onFailure(@NonNull final Call<Kiosk.GetOccupiedQueuesResponse> call,
                          @NonNull final Throwable t) {
        CustomLog.e("JalleVex Kiosk API", "Retrofit get occupied queues error on server " + server +
                ": " + t.toString());
    }
}
