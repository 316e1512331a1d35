/*
 * When a nearby location arrives, re-reads the summoned queue's location from Constant by the
 * queue's location id and refreshes the fragment's location views. The callback's own arguments
 * are not used.
 */
package com.jallevex.consumer.app;

public final class LocationsReceiver implements Kiosk.GetLocationsEventReceiver {

  public final SummonFragment fragment;

  public LocationsReceiver(SummonFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceivedNearbyLocation(String server, JalleVexLocation newLocation) {
    fragment.location = Constant.getLocation(fragment.queue.locationID);
    fragment.updateLocationViews();
  }
}
