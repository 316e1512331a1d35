/*
 * Replaces a location's queue IDs with those just received, asks the location to request its
 * queues and wait string, and then clears its queuesRequested flag. A null or empty list is logged
 * and reported through logException.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class QueuesFromLocationReceiver implements Kiosk.GetQueuesFromLocationEventReceiver {

	public final JalleVexLocation location;
	
	public QueuesFromLocationReceiver(JalleVexLocation location) {
		this.location = location;
	}
	
	@Override
	public void onQueuesReceived(String serverName, Long locationId, List<JalleVexQueue> queues) {
		if ((queues == null) || queues.isEmpty()) {
			CustomLog.e("JalleVexLocation", "No queues for location " + location.id);
			JalleVexApplication.logException(new RuntimeException("No queues for location " + location.id));
		}
		location.queueIDs.clear();
		for (JalleVexQueue q : queues) {
			location.queueIDs.add(q.id);
		}
		location.requestQueuesAndWaitString();
		location.queuesRequested = false;
	}
}
