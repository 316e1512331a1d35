/*
 * Click listener for one row of the locations list that forwards that row's location to the
 * section fragment's event receiver.
 */
package com.jallevex.consumer.app;

import android.view.View;

public final class LocationViewHolderClickListener implements View.OnClickListener {

  public final LocationSectionFragment.LocationsAdapter adapter;
  public final LocationSectionFragment.LocationsAdapter.ViewHolder holder;

  public LocationViewHolderClickListener(
          LocationSectionFragment.LocationsAdapter adapter,
          LocationSectionFragment.LocationsAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    int position = holder.getAdapterPosition();
    // A position of -1 means the holder has no current adapter position, so the click is ignored
    // rather than used as a list index.
    if (position == -1) {
      return;
    }
    view.setSelected(true);
    JalleVexLocation location = (JalleVexLocation) adapter.locations.get(position);
    adapter.locationSectionFragment.eventReceiver.onMerchantLocationClicked(location);
  }
}
