/*
 * Stores a newly fetched WSSID in the per-server cache and passes it to an optional receiver.
 * Failed replies and transport errors leave the cache unchanged and give the receiver null, so
 * receivers must treat null as failure.
 */
package com.jallevex.consumer.app;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WssidCallback implements Callback<String> {
    public final String server;
    /**
     * Optional; when null, the fetch only refreshes the cache.
     */
    public final Wssid.EventReceiver receiver;

    public WssidCallback(final Wssid.EventReceiver receiver, final String server) {
        this.server = server;
        this.receiver = receiver;
    }

    @Override
    public void onResponse(@NonNull final Call<String> call, @NonNull final Response<String> response) {
        // Retrofit gives a null body for non-2xx replies, so wssid is null whenever the call did
        // not succeed.
        final String wssid = response.body();
        // Stored before the receiver is told, only when the reply is successful and has a body.
        // Otherwise the server's previous WSSID is kept.
        if (response.isSuccessful() && wssid != null) {
            Constant._mapServerHostnameToWSSID.put(server, wssid);

            CustomLog.i("JalleVex WSSID", "Successfully retrieved WSSID from " + server);
        } else {
            CustomLog.e("JalleVex WSSID", "Retrofit WSSID retrieve failed on server " + server + ": HTTP " +
                    response.code());
        }

        if (receiver != null) {
            receiver.onReceivedWSSID(server, wssid);
        }
    }

    @Override
    public void onFailure(@NonNull final Call<String> call, @NonNull final Throwable t) {
        CustomLog.e("JalleVex WSSID", "Retrofit WSSID retrieve failed on server " + server + ": " +
                t.toString());

        // Gives the same null as a failed reply, so a receiver needs only one check.
        if (receiver != null) { receiver.onReceivedWSSID(server, null); }
    }
}
