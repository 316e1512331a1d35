/*
 * Handles a tap on the location screen's recommend prompt. It hides the bottom notification and
 * starts the recommend flow through the fragment's event receiver, passing a fixed tag string.
 */
package com.jallevex.consumer.app;

import android.view.View;

public final class RecommendClickListener implements View.OnClickListener
{
    public final LocationSectionFragment fragment;

    public RecommendClickListener(final LocationSectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        CustomLog.i("JalleVex LSF", "User clicked recommend prompt");
        this.fragment.hideBottomNotification();
        this.fragment.eventReceiver.startRecommend("com.jallevex.android.location.bottom.recommend");
    }
}
