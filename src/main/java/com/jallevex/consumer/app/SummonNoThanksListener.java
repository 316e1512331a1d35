/*
 * Handles declining to rejoin a queue whose summons expired. It records the expired action and
 * expired queue, cancels that queue's notifications, sets the queue id for the main activity to
 * leave, and removes the queue from the user's queues. It then tells the event receiver the
 * summons has ended.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class SummonNoThanksListener implements DialogInterface.OnClickListener
{
    public final SummonFragment fragment;

    public SummonNoThanksListener(final SummonFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        CustomLog.i("SummonFragment", "Expired dialog shown, user said no thanks to rejoin");
        JalleVexUser.addExpiredAction(this.fragment.queueId);
        Constant.cancelNotificationsForQueue(fragment.queueId);
        // Stored as a string in a static field on MainActivity, shared across screens.
        MainActivity.leaveQueuedFragmentID = this.fragment.queueId.toString();
        JalleVexUser.removeUserQueue(this.fragment.queueId);
        JalleVexUser.addExpiredQueue(this.fragment.queueId);
        this.fragment.expiredHandled = false;
        CustomLog.i("SummonFragment", "Ending summon fragment");
        // True here; the rejoin listener passes false for the same call.
        this.fragment.eventReceiver.userNoLongerSummoned(this.fragment.queueId, true);
    }
}
