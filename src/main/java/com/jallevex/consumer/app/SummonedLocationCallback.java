/*
 * Shows the summoned screen once location info arrives, using the queue ID and server captured at
 * construction.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

public final class SummonedLocationCallback implements Kiosk.GetLocationsEventReceiver {
    public final MainActivity activity;
    public final Long queueId;
    public final String server;

    public SummonedLocationCallback(final MainActivity activity, final Long queueId, final String host) {
        this.activity = activity;
        this.queueId = queueId;
        this.server = host;
    }

    /**
     * The location, null or not, and the host argument are not read; the reply only signals that
     * the fetch is done.
     */
    @Override
    public void onReceivedNearbyLocation(final String host, @Nullable final JalleVexLocation location) {
        CustomLog.i("JalleVex Main Activity",
                "Received summoned location info, displaying summoned activity");
        activity.onSummoned(queueId, server);
    }
}
