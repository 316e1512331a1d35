/*
 * Turns a completed queue wait-info fetch into a wait string for the location held by the wrapped
 * updater. A closed location gets an empty string flagged true. Otherwise the stored wait string
 * at index 0 is sent flagged false. The list argument is not read; only the location's stored
 * values are used.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class QueueWaitInfoReceiver implements Kiosk.GetQueueWaitInfoReceiver {
	
	public final LocationQueuesWaitInfoReceiver waitUpdater;
	
	public QueueWaitInfoReceiver(LocationQueuesWaitInfoReceiver waitUpdater) {
		this.waitUpdater = waitUpdater;
	}
	
	@Override
	public void onReceivedQueueWaitInfo(List<Kiosk.WaitInfo> queueWaitInfoList) {
		if (waitUpdater.location.isClosed()) {
			// The in-progress flag is cleared before the closed result is delivered.
			waitUpdater.location.waitRequestInProgress = false;
			waitUpdater.location.waitStringReceiver.waitString("", true, waitUpdater.location.id);
			return;
		}
		String wt = waitUpdater.location.storedWaitString(0);
		if (wt != null) {
			waitUpdater.location.waitStringReceiver.waitString(wt, false, waitUpdater.location.id);
			waitUpdater.location.waitRequestInProgress = false;
		} else {
			JalleVexApplication.logException(new RuntimeException("Couldn't calculate average wait for location " + waitUpdater.location.id));
		}
	}
	
	@Override
	public void onQueueWaitInfoError(String errorDescription) {
		// Just log the failure and then do nothing
		CustomLog.e("JalleVexLocation", "Error getting queue(s) " + waitUpdater.location.queueIDs + " wait information: " + errorDescription);
	}
}
