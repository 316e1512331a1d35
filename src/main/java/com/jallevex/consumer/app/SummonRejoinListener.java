/*
 * Handles rejoining a queue after its summons expired. It starts a new queue session for the same
 * queue and server, reusing the party size, notes, transaction type and names saved on the cached
 * queue when one exists. It then clears the expired state, cancels notifications and ends the
 * summon screen.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public final class SummonRejoinListener implements DialogInterface.OnClickListener
{
    public final SummonFragment fragment;

    public SummonRejoinListener(final SummonFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        CustomLog.i("SummonFragment", "User clicked to rejoin");
        // The session handler takes a list of queue ids; this one holds only the summoned queue.
        final ArrayList<String> data = new ArrayList<>();
        data.add(Long.toString(this.fragment.queueId));
        final JalleVexQueue queue = Constant.getQueue(this.fragment.queueId);
        if(queue != null)
        {
            // The handler is created without keeping a reference; constructing it is all this
            // listener does with it.
            new EnterQueueSessionHandler(this.fragment.queueServer, queue.userPartySize, data, Constant._strTelephoneNumber, queue.userNotes, queue.userTransactionType, queue.userFirstName, queue.userLastName, this.fragment);
        }
        else
        {
            // With no cached queue, only the server, the queue id and the stored phone number are
            // reused; every other detail is null.
            new EnterQueueSessionHandler(this.fragment.queueServer, null, data, Constant._strTelephoneNumber, null, null, null, null, this.fragment);
        }
        this.fragment.expiredHandled = false;
        // Unlike the no-thanks path, the queue is removed from the expired list rather than added
        // to it.
        JalleVexUser.removeExpiredQueue(this.fragment.queueId);
        JalleVexUser.addExpiredAction(this.fragment.queueId);
        Constant.cancelNotificationsForQueue(this.fragment.queueId);
        CustomLog.i("SummonFragment", "Ending summon fragment");
        // False here, where the no-thanks listener passes true.
        this.fragment.eventReceiver.userNoLongerSummoned(this.fragment.queueId, false);
    }
}
