/*
 * Handles the user's queue status for a summon screen. QUEUED or NOT_QUEUED, compared by enum
 * ordinal, means the user is no longer summoned, and the fragment's event receiver is told so for
 * its queue. EXPIRED makes the fragment expire. Any other status does nothing.
 */
package com.jallevex.consumer.app;

public final class UserQueueStatusListener implements Kiosk.UserQueueStatus {
	
	public final SummonFragment fragment;
	
	public UserQueueStatusListener(SummonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void queueStatus(int queueStatus) {
		if ((queueStatus == Kiosk.QUEUE_STATUS.QUEUED.ordinal()) || (queueStatus == Kiosk.QUEUE_STATUS.NOT_QUEUED.ordinal())) {
			// If user is not actually summoned, notify receiver immediately
			CustomLog.e("SummonFragment", "Summon activity but user not summoned");
			fragment.eventReceiver.userNoLongerSummoned(fragment.queueId, true);
		} else if (queueStatus == Kiosk.QUEUE_STATUS.EXPIRED.ordinal()) {
			CustomLog.e("SummonFragment", "Expired when checking queue status");
			fragment.expired();
		}
	}
}
