/*
 * Retrofit callback for a location search on one server. It removes duplicate ids, starts a detail
 * request for each location, adds the results to the shared nearby list as non-nearby entries and
 * reports them to the search receiver. A failure or an empty body is only logged.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class KioskSearchLocationsCallback implements Callback {

    public KioskSearchLocationsCallback(final NearbyLocations.SearchLocationsEventReceiver searchReceiver, final String searchTerm, final String serverHostname) {
	this.searchTerm = searchTerm;
	this.server = serverHostname;
	this.searchReceiver = searchReceiver;
    }

    public final String searchTerm;
    public final String server;
    public final NearbyLocations.SearchLocationsEventReceiver searchReceiver;

    @Override
    public void onFailure(final Call call, final Throwable t) {
	CustomLog.e("JalleVex NearbyLocations", "Error searching " + searchTerm + " on " + server + ": " + t.toString());
    }

    @Override
    public void onResponse(final Call call, final Response response) {
	final NearbyLocations.MerchantLocations locations = (NearbyLocations.MerchantLocations) response.body();
	int locationCount = 0;
	// A null body or list logs 0 locations and skips all the processing below.
	if (locations!=null && locations.locations!=null) {
	    locationCount = locations.locations.size();
	}

	CustomLog.i("JalleVex NearbyLocations", "Successfully searched " + searchTerm + " on " + server + ", " + locationCount + " locations");

	if (locations != null && locations.locations != null) {
	    // Drop duplicate locations by id
	    final HashMap<Long, JalleVexLocation> allLocations = new HashMap<Long, JalleVexLocation>();
	    for (final JalleVexLocation l : locations.locations) {
		// A later entry with the same id replaces the earlier one: ids 5, 7, 5 leave two locations
		// with the second 5 kept, and list order then follows the HashMap rather than the server.
		allLocations.put(l.id, l);
	    }

	    final ArrayList<JalleVexLocation> locationsMap = new ArrayList<JalleVexLocation>(allLocations.values());

	    // Make a separate per-location call to get extra info for each location.
	    for (final JalleVexLocation location : locationsMap) {
		// Each detail response reaches this search's receiver through
		// NearbyLocationUpdateReceiver.
		Kiosk.getLocations_Retrofit_Async(new NearbyLocationUpdateReceiver(this), server, Long.toString(location.id));
	    }

	    // Add locations to nearby list.
	    // Pass null for Coordinates because these *aren't* nearby
	    NearbyLocations.onReceivedNearbyLocations(locationsMap, null, null, server, true);

	    // Notify event receiver if we have one
	    if (searchReceiver != null) {
		// searchCount is shared state and only counts responses for the most recent search term,
		// so answers to an older search do not advance it.
		if (searchTerm.equals(NearbyLocations.lastSearchTerm)) {
		    NearbyLocations.searchCount++;
		}
		final boolean moreCountsExpected = NearbyLocations.searchCount >= NearbyLocations.peerServerCount ? true : false;

		searchReceiver.onReceivedSearchLocations(server, searchTerm, locationsMap, moreCountsExpected);
	    }
	}
    }
}
