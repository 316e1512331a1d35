/*
 * When the summon dialog is canceled, marks the summon's queue as expired, clears its
 * notifications, records it as the queued fragment to leave, and removes it from the user's
 * queues. It then tells the fragment's receiver that the user is no longer summoned.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class SummonCancelListener implements DialogInterface.OnCancelListener {

    public final SummonFragment summonFragment;

    public SummonCancelListener(SummonFragment summonFragment) {
        this.summonFragment = summonFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        JalleVexUser.addExpiredAction(this.summonFragment.queueId);
        Constant.cancelNotificationsForQueue(this.summonFragment.queueId);
        MainActivity.leaveQueuedFragmentID = this.summonFragment.queueId.toString();
        JalleVexUser.removeUserQueue(this.summonFragment.queueId);
        // Reset before the receiver is called, so the flag is already false when the receiver
        // runs.
        this.summonFragment.expiredHandled = false;
        CustomLog.i("SummonFragment", "Ending summon fragment");
        this.summonFragment.eventReceiver.userNoLongerSummoned(this.summonFragment.queueId, true);
    }
}
