/*
 * Routes a click on the location section's prompts by a code fixed at construction. 0 asks for
 * location permission. 1 opens the phone number dialog and hides the bottom notification. 2 and
 * any other value only hide the notification.
 */
package com.jallevex.consumer.app;

import android.view.View;

/**
 * Used for clicks on location permission and prompts
 */
public final class LocationPromptClickListener implements View.OnClickListener {

    public final LocationSectionFragment fragment;
    public final int clickType;

    public LocationPromptClickListener(LocationSectionFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (clickType) {
            case 0:
                CustomLog.i("JalleVex LSF", "User clicked give permission button");
                MainActivity.askForLocationPermission(fragment.getActivity(), true);
                break;

            case 1:
                CustomLog.i("JalleVex LSF", "User clicked they were already in line, show phone number prompt");
                // The dialog is opened before the notification is hidden, both on the same
                // fragment.
                LocationSectionFragment.showPhoneNumberDialog(fragment);
                fragment.hideBottomNotification();
                break;

            case 2:
                CustomLog.i("JalleVex LSF", "User clicked to close 'already in line?' prompt");
                fragment.hideBottomNotification();
                break;

            // Any code other than 0, 1 or 2 lands here, so an unknown code closes the prompt
            // instead of failing.
            default:
                CustomLog.i("JalleVex LSF", "User clicked to close recommend prompt");
                fragment.hideBottomNotification();
                break;
        }
    }
}
