/*
 * Finishes one location lookup started by LocationsByIdCallback by fetching its message bundles.
 * Both outcomes store the location with Constant.addLocation and notify the lookup's receiver, if
 * any; only a successful call merges the bundles in first, so a failure still delivers the
 * location without them.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MessageBundlesCallback implements Callback {

    public MessageBundlesCallback(final LocationsByIdCallback callback, final JalleVexLocation nearbyLocation) {
	this.context = callback;
	this.location = nearbyLocation;
    }

    public final LocationsByIdCallback context;
    public final JalleVexLocation location;

    @Override
    public void onFailure(final Call call, final Throwable t) {
	final JalleVexLocation nearbyLocation = location;

	// context is the originating LocationsByIdCallback, which supplies the server name and the
	// receiver.
	CustomLog.e("JalleVex Kiosk API", "Couldn't retrieve message bundles for location " + nearbyLocation.id + " on server " + context.server + " - " + t.toString());

	Constant.addLocation(nearbyLocation);

	if (context.locationsReceiver != null) {
	    context.locationsReceiver.onReceivedNearbyLocation(context.server, nearbyLocation);
	}
    }

    @Override
    public void onResponse(final Call call, final Response response) {
	final NearbyLocations.MessageBundles messageBundles = (NearbyLocations.MessageBundles) response.body();

	// The body is passed on even when null.
	final JalleVexLocation updatedLocation = NearbyLocations.processLocationMessageBundle(location, messageBundles);

	Constant.addLocation(updatedLocation);

	if (context.locationsReceiver != null) {
	    context.locationsReceiver.onReceivedNearbyLocation(context.server, updatedLocation);
	}
    }
}
