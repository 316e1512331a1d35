/*
 * Confirms a queue join with a toast naming the first received queue. It then opens the queued
 * view for queueId, unless the user is now in more than one queue.
 */
package com.jallevex.consumer.app;

import android.widget.Toast;

import java.util.List;

public final class JoinQueueReceiver implements Kiosk.GetQueuesEventReceiver
{
    //region Fields (2)

    public final MainActivity activity;
    public final Long queueId;

    //endregion Fields

    //region Constructors (1)

    public JoinQueueReceiver(MainActivity activity, Long queueId)
    {
        this.activity = activity;
        this.queueId = queueId;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onQueuesReceived(List<JalleVexQueue> queues)
    {
        // The list must hold at least one queue; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.main_added_to_queue, queues.get(0).getDescription()), Toast.LENGTH_LONG).show();

        if(!JalleVexUser.multipleQueuesJoinedByUser())
        {
            this.activity.showQueuedFragment(this.queueId);
        }
    }

    //endregion Public Methods
}
