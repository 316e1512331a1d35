/*
 * Merges a location's consumer app message bundles into the stored copy of that location, then
 * notifies the receiver. The stored location is found by the captured location's ID, each bundle
 * is appended with its locale added, and the result is written back with Constant.updateLocation.
 * The receiver is told after any reply, with or without a body, but not after a transport failure.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NearbyMessageTableCallback implements Callback<NearbyLocations.MessageBundles> {

    public final JalleVexLocation location;
    public final NearbyLocations.GetMessageTableEventReceiver eventReceiver;

    public NearbyMessageTableCallback(JalleVexLocation location,
                               NearbyLocations.GetMessageTableEventReceiver eventReceiver) {
        this.location = location;
        this.eventReceiver = eventReceiver;
    }

    @Override
    public final void onFailure(Call<NearbyLocations.MessageBundles> call, Throwable t) {
        // Only log the failure; the receiver is not notified.
        CustomLog.i("JalleVex NearbyLocations", "Error getting kiosk message table for location " +
                    this.location.id);

    }

    @Override
    public final void onResponse(Call<NearbyLocations.MessageBundles> call, Response<NearbyLocations.MessageBundles> response) {
        NearbyLocations.MessageBundles messageBundles = response.body();

        JalleVexLocation curLoc = this.location;
        JalleVexLocation location = Constant.getLocation(curLoc.id);
        // Not stored yet (see MessageTableCallback): the captured location is the one to be stored.
        if (location == null) {
            location = curLoc;
        }
        if (messageBundles != null) {

            // Bundles are appended to any already present, not put in their place.
            location.consumerAppMessageBundles.addAll(messageBundles.bundles);
            for (NearbyLocations.MessageBundle bundle : messageBundles.bundles) {
                location.locales.add(bundle.locale);
            }
            Constant.updateLocation(location);

        }

        if (this.eventReceiver != null) {
            // The server and ID come from the captured location, not from the stored copy.
            this.eventReceiver.onReceivedMessageTable(curLoc.server, curLoc.id);
        }
    }
}
