package com.jallevex.consumer.app;

/**
 * Once a WSSID arrives, requests occupied queues for that server again. Results go to the parent
 * callback's receiver, and the WSSID argument is unused.
 */
public final class WssidReceiver implements Wssid.EventReceiver
{
    //region Fields (1)

    public final OccupiedQueuesCallback parent;

    //endregion Fields

    //region Constructors (1)

    public WssidReceiver(OccupiedQueuesCallback parent)
    {
        this.parent = parent;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onReceivedWSSID(String server, String wssid)
    {
        Kiosk.getOccupiedQueues(this.parent.receiver, server);
    }

    //endregion Public Methods
}
