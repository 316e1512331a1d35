/*
 * Completes a message-bundle request for one location. On success the bundles are merged into the
 * location and the result is stored; on failure the unchanged location is stored. Both paths count
 * the finished request in the per-server counter. They also fetch queues when the location's kiosk
 * shows transaction types before queues, and notify the nearby-location receivers unless
 * skipNotify was set.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MessageBundleCallback implements Callback<NearbyLocations.MessageBundles> {
    public final JalleVexLocation location;
    public final String server;
    public final boolean skipNotify;
    public final NearbyLocations.GetNearbyLocationsEventReceiver receiver;
    public final NearbyLocations.Coordinates coordinates;

    public MessageBundleCallback(JalleVexLocation location, String server, boolean skipNotify, NearbyLocations.GetNearbyLocationsEventReceiver receiver, NearbyLocations.Coordinates coordinates) {
        this.location = location;
        this.server = server;
        this.skipNotify = skipNotify;
        this.receiver = receiver;
        this.coordinates = coordinates;
    }

    @Override
    public void onResponse(Call<NearbyLocations.MessageBundles> call, Response<NearbyLocations.MessageBundles> response) {
        NearbyLocations.MessageBundles messageBundles = response.body();
        JalleVexLocation updatedLocation = NearbyLocations.processLocationMessageBundle(location, messageBundles);

        // Incremented on success and failure alike, so the count grows once per completed request.
        // The stored value for the server is unboxed before one is added.
        NearbyLocations.messageBundlesToServer.put(server,
                NearbyLocations.messageBundlesToServer.get(server) + 1);
        Constant.addLocation(updatedLocation);

        // Here now query for transaction types if necessary
        if (location.kioskInfo != null && location.kioskInfo.showTransactionTypesBeforeQueues) {
            // The queue fetch uses the location's own server field rather than this callback's
            // server, and passes no receiver.
            Kiosk.getQueuesFromLocation_Retrofit_Async(null, location.server, Long.toString(location.id));
        }

        if (!skipNotify) {
            NearbyLocations.notifyEventReceivers(server, receiver, coordinates, updatedLocation);
        }
    }

    @Override
    public void onFailure(Call<NearbyLocations.MessageBundles> call, Throwable t) {
        CustomLog.e("JalleVex NearbyLocations", "Couldn't retrieve message bundles for location " + location.id + " on server " + server);
        CustomLog.e("JalleVex NearbyLocations", "Error: " + t.toString());
        NearbyLocations.messageBundlesToServer.put(server,
                NearbyLocations.messageBundlesToServer.get(server) + 1);
        // Without a response, the original location is still stored and reported, just without
        // bundle processing.
        Constant.addLocation(location);

        // Here now query for transaction types if necessary
        if (location.kioskInfo != null && location.kioskInfo.showTransactionTypesBeforeQueues) {
            Kiosk.getQueuesFromLocation_Retrofit_Async(null, location.server, Long.toString(location.id));
        }

        if (!skipNotify) {
            NearbyLocations.notifyEventReceivers(server, receiver, coordinates, location);
        }
    }
}
