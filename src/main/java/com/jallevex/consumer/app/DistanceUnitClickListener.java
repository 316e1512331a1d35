package com.jallevex.consumer.app;

import android.view.View;

public final class DistanceUnitClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public DistanceUnitClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles when the user clicks on the distance entry.
     * Sets the distance preference and updates the UI accordingly.
     *
     * @param v The view clicked
     */
    public void onClick(final View v) {
        // Each click flips the stored preference and writes the matching label. The label always
        // shows the unit now in effect, and two clicks restore the original.
        if (Constant.useMiles()) {
            // If they're using miles, they clicked
            // on the list entry to change it to kilometers
            Constant.setDistancePreference(false);
            fragment.distance.setText(R.string.settings_kilometers);
        } else {
            // They're using kilometers so they clicked to
            // change it to miles
            Constant.setDistancePreference(true);
            fragment.distance.setText(R.string.settings_miles);
        }
    }
}
