/*
 * Pairs a server with a list of its queues; both references are final.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;

public final class ServerQueueList
{
    public final String server;
    public final ArrayList queues;

    public ServerQueueList(String server, ArrayList queues)
    {
        this.server = server;
        this.queues = queues;
    }
}
