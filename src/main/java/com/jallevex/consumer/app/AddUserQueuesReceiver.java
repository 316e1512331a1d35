package com.jallevex.consumer.app;

import java.util.List;

/**
 * Once queues arrive, records the given user spots on this server; the
 * received list is ignored.
 */
public final class AddUserQueuesReceiver implements Kiosk.GetQueuesEventReceiver
{
    //region Fields (2)

    public final List<ConsumerService.QueueSpot> queues;
    public final String server;

    //endregion Fields

    //region Constructors (1)

    public AddUserQueuesReceiver(List<ConsumerService.QueueSpot> queues, String server)
    {
        this.queues = queues;
        this.server = server;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onQueuesReceived(final List<JalleVexQueue> queueList)
    {
        JalleVexUser.addUserQueueSpots(this.queues, this.server);
    }

    //endregion Public Methods
}
