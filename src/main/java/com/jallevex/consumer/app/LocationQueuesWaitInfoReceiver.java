/*
 * Chains two requests: once a location's queues arrive, the received list is ignored and wait info
 * for the stored queueIds string is requested from the location's server.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class LocationQueuesWaitInfoReceiver implements Kiosk.GetQueuesFromLocationEventReceiver
{
    public final JalleVexLocation location;
    public final String queueIds;

    public LocationQueuesWaitInfoReceiver(JalleVexLocation location, String queueIds)
    {
        super();
        this.location = location;
        this.queueIds = queueIds;
    }

    @Override
    public void onQueuesReceived(String server, Long locationId, List<JalleVexQueue> queues)
    {
        Kiosk.getQueueWaitInfo_Retrofit_Async(new QueueWaitInfoReceiver(this), this.location.server, this.queueIds);
    }
}
