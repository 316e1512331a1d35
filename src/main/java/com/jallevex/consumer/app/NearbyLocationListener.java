/*
 * Once a location reply arrives, adds the queue spots captured at construction to the user's
 * queues, under the server captured at construction.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.List;

public final class NearbyLocationListener implements Kiosk.GetLocationsEventReceiver {
    public final List<ConsumerService.QueueSpot> queueSpots;
    public final String server;

    public NearbyLocationListener(final List<ConsumerService.QueueSpot> queueSpots, final String server) {
        this.queueSpots = queueSpots;
        this.server = server;
    }

    /**
     * The received location and the server argument are not read.
     */
    @Override
    public void onReceivedNearbyLocation(final String server, @Nullable final JalleVexLocation location) {
        JalleVexUser.addUserQueueSpots(queueSpots, this.server);
    }
}
