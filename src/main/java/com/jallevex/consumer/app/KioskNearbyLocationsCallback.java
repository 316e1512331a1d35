/*
 * Retrofit callback for one server's nearby-locations request; either outcome ends in a
 * NearbyLocations call, passing the received list on success and null otherwise.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class KioskNearbyLocationsCallback implements Callback {

    public KioskNearbyLocationsCallback(final String serverHostname, final NearbyLocations.GetNearbyLocationsEventReceiver eventReceiver, final NearbyLocations.Coordinates coordinates) {
	this.receiver = eventReceiver;
	this.coordinates = coordinates;
	this.serverHostname = serverHostname;
    }

    public final NearbyLocations.GetNearbyLocationsEventReceiver receiver;
    public final NearbyLocations.Coordinates coordinates;
    public final String serverHostname;

    @Override
    public void onFailure(final Call call, final Throwable t) {
	CustomLog.i("JalleVex NearbyLocations", "Retrofit failed to retrieve locations from server " + serverHostname + ": " + t.toString());
	final String server = serverHostname;
	// Receivers are told about the failure with null locations, then the server's nearby count is
	// reset to 0.
	NearbyLocations.notifyEventReceivers(server, receiver, coordinates, null);
	NearbyLocations.nearbyLocationCounts.put(server, 0);
    }

    @Override
    public void onResponse(final Call call, final Response response) {
	// Retrofit leaves the body null for unsuccessful responses, so this check also covers HTTP
	// error codes, which are logged below.
	final NearbyLocations.MerchantLocations nearbyLocations = (NearbyLocations.MerchantLocations) response.body();
	if (nearbyLocations != null) {
	    // false marks these as nearby results, unlike the true passed by KioskSearchLocationsCallback.
	    NearbyLocations.onReceivedNearbyLocations(nearbyLocations.locations, receiver, coordinates, serverHostname, false);
	} else {
	    CustomLog.e("JalleVex NearbyLocations", " Failed to retrieve locations from server " + serverHostname + " - " + response.code());
	    // Unlike the failure path, the nearby count is left as it is here.
	    NearbyLocations.notifyEventReceivers(serverHostname, receiver, coordinates, null);
	}
    }
}
