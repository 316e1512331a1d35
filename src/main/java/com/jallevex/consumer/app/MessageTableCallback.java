package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a location's kiosk message bundles to the cached location and its locales.
 */
public final class MessageTableCallback implements Callback<NearbyLocations.MessageBundles> {

    public final JalleVexLocation location;
    public final NearbyLocations.GetMessageTableEventReceiver eventReceiver;

    public MessageTableCallback(JalleVexLocation location, NearbyLocations.GetMessageTableEventReceiver eventReceiver) {
        this.location = location;
        this.eventReceiver = eventReceiver;
    }

    @Override
    public final void onFailure(Call<NearbyLocations.MessageBundles> call, Throwable t) {
        // Only log the failure; the receiver is not notified.
        CustomLog.i("JalleVex NearbyLocations", "Error getting kiosk message table for location " +
                                             this.location.id + " error: " + t.toString());
    }

    @Override
    public final void onResponse(Call<NearbyLocations.MessageBundles> call, Response<NearbyLocations.MessageBundles> response) {
        NearbyLocations.MessageBundles messageBundles = response.body();
        if (messageBundles == null) {
            // Only log the error status; the receiver is not notified.
            CustomLog.i("JalleVex NearbyLocations", "Error getting kiosk message table for location " +
                                                 this.location.id + " status: " + response.code());
            return;
        }
        JalleVexLocation curLoc = this.location;
        // The cached copy is edited and written back; the captured location only supplies the id.
        // A location fetched by id is stored once its bundles arrive (MessageBundlesCallback),
        // which may be after this reply: until then the captured location is that same object.
        JalleVexLocation location = Constant.getLocation(curLoc.id);
        if (location == null) {
            location = curLoc;
        }
        location.consumerKioskMessageBundles.addAll(messageBundles.bundles);
        for (NearbyLocations.MessageBundle bundle : messageBundles.bundles) {
            location.locales.add(bundle.locale);
        }
        Constant.updateLocation(location);

        if (this.eventReceiver != null) {
            // Server and id come from the location captured at construction.
            this.eventReceiver.onReceivedMessageTable(curLoc.server, curLoc.id);
        }
    }
}
