/*
 * Receives per-location detail results started by a search and only tells that search's receiver
 * that an update arrived; the server and location themselves are not passed on.
 */
package com.jallevex.consumer.app;

public final class NearbyLocationUpdateReceiver implements Kiosk.GetLocationsEventReceiver {
    public final KioskSearchLocationsCallback searchCallback;

    public NearbyLocationUpdateReceiver(final KioskSearchLocationsCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    public void onReceivedNearbyLocation(final String server, final JalleVexLocation location) {
        CustomLog.i("JalleVex NearbyLocations", "Received extra information about search location");
        searchCallback.searchReceiver.onReceivedSearchLocationUpdate();
    }
}
