/*
 * After a queue move, swaps the visible queued screen for the old queue with one for the new
 * queue, unless the summoned screen is showing.
 */
package com.jallevex.consumer.app;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class QueueMovedOccupiedQueuesReceiver implements Kiosk.GetOccupiedQueuesReceiver {

    public QueueMovedOccupiedQueuesReceiver(final MainActivity activity, final Long queueId, final Long newQueueId) {
	this.activity = activity;
	this.queueId = queueId;
	this.newQueueId = newQueueId;
    }

    public final MainActivity activity;
    public final Long queueId;
    public final Long newQueueId;

    @Override
    public void onReceivedOccupiedQueues(final String server, final List<Long> occupiedQueues) {
	// Fragments are tagged with their queue id as text, so 42 becomes the tag 42; a fragment of
	// another class under that tag throws ClassCastException.
	final QueuedFragment queuedFragment = (QueuedFragment) activity.getSupportFragmentManager().findFragmentByTag(queueId.toString());
	final Fragment summonedFragment = activity.summonFragment;

	// If we are already summoned when we get the response, don't show the queued fragment.
	if (summonedFragment != null && summonedFragment.isVisible()) {
	    CustomLog.i("JalleVex Main Activity", "Not showing queued fragment for moved queue because user is currently summoned");
	    return;
	}

	if (queuedFragment != null && queuedFragment.isVisible()) {
	    CustomLog.i("JalleVex Main Activity", "Moved, popping back stack of current queued fragment");
	    // The old queued screen is popped off the back stack before the new one is shown; nothing
	    // happens when it is absent or hidden.
	    activity.getSupportFragmentManager().popBackStack();
	    CustomLog.i("JalleVex Main Activity", "Moved, starting new queued fragment");
	    activity.showQueuedFragment(newQueueId);
	}
    }
}
