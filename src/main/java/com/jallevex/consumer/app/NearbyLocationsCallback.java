/*
 * Retrofit callback for a nearby-locations lookup identified by a double request key. Both
 * outcomes remove that key from LocatorService's in-progress requests. Failure hands the receiver
 * null, and a missing or empty list hands it an empty list. A non-empty list goes to
 * LocatorService.onReceivedLocations on the nearby path with this receiver.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NearbyLocationsCallback implements Callback<List<LocatorService.Location>> {
	
	/**
	 * Boxed with Double.valueOf when removed, matching the entries in requestsInProgress.
	 */
	public final double requestKey;
	public final LocatorService.NearbyLocationsEventReceiver receiver;
	
	public NearbyLocationsCallback(double requestKey, LocatorService.NearbyLocationsEventReceiver receiver) {
		this.requestKey = requestKey;
		this.receiver = receiver;
	}
	
	@Override
	public void onFailure(Call<List<LocatorService.Location>> call, Throwable t) {
		CustomLog.i("LocatorService", "Failed to retrieve nearby locations " + t.toString());
		LocatorService.requestsInProgress.remove(Double.valueOf(requestKey));
		if (this.receiver != null) {
			// null marks a failed call, distinct from the empty list given when there are no
			// results.
			this.receiver.onReceviedNearbyLocations(null);
		}
	}
	
	@Override
	public void onResponse(Call<List<LocatorService.Location>> call, Response<List<LocatorService.Location>> response) {
		CustomLog.i("LocatorService", "Successfully retrieved nearby locations");
		LocatorService.requestsInProgress.remove(Double.valueOf(requestKey));
		List<LocatorService.Location> locations = response.body();
		if ((locations == null) || locations.isEmpty()) {
			CustomLog.i("LocatorService", "Null or empty location list");
			if (receiver != null) {
				receiver.onReceviedNearbyLocations(new ArrayList<JalleVexLocation>());
			}
		} else {
			// The flags true, false and the null search receiver and text select the nearby path,
			// the mirror of SearchLocationsCallback's false, true.
			LocatorService.onReceivedLocations(locations, receiver, null, true, false, null);
		}
	}
}
