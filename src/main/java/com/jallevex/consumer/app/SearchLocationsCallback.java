/*
 * Retrofit callback for a text search of locations. Failure gives the receiver null along with the
 * search text, and a missing or empty list gives it an empty list. A non-empty list goes to
 * LocatorService.onReceivedLocations on the search path with this receiver and text. Unlike the
 * nearby lookup, no in-progress entry is cleared here.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchLocationsCallback implements Callback<List<LocatorService.Location>> {
	
	/**
	 * Passed back with each result so the receiver can tell which query a result belongs to.
	 */
	public final String searchText;
	public final LocatorService.SearchLocationsEventReceiver receiver;
	
	public SearchLocationsCallback(LocatorService.SearchLocationsEventReceiver receiver, String searchText) {
		this.searchText = searchText;
		this.receiver = receiver;
	}
	
	@Override
	public void onFailure(Call<List<LocatorService.Location>> call, Throwable t) {
		CustomLog.i("LocatorService", "Failed to retrieve locations for search " + searchText + " - " + t.toString());
		if (receiver != null) {
			receiver.onReceivedSearchLocations(searchText, null);
		}
	}
	
	@Override
	public void onResponse(Call<List<LocatorService.Location>> call, Response<List<LocatorService.Location>> response) {
		CustomLog.i("LocatorService", "Successfully retrieved locations for search " + searchText);
		List<LocatorService.Location> locations = response.body();
		if ((locations == null) || locations.isEmpty()) {
			CustomLog.i("LocatorService", "Null or empty location list");
			if (receiver != null) {
				receiver.onReceivedSearchLocations(searchText, new ArrayList<JalleVexLocation>());
			}
		} else {
			// The flags false, true select the search path; the nearby receiver slot is null.
			LocatorService.onReceivedLocations(locations, null, receiver, false, true, searchText);
		}
	}
}
