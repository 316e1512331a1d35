/*
 * Opens the recommend screen from the action bar menu, passing a fixed string to the activity.
 */
package com.jallevex.consumer.app;

import android.view.MenuItem;

public final class RecommendMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;

    public RecommendMenuItemListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CustomLog.i("JalleVex Main Activity", "Recommend menu item clicked");

        activity.showRecommendFragment("com.jallevex.android.recommend.actionbar");
        // Returning true marks the click as handled.
        return true;
    }
}
