/*
 * Decides a queue status from the occupied queues list: a listed queue leads to a forecast
 * wait-time request whose callback reports the status, and an unlisted one reports NOT_QUEUED at
 * once.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class QueueStatusReceiver implements Kiosk.GetOccupiedQueuesReceiver {
    public final String queueId;
    public final String serverHostname;
    public final Kiosk.UserQueueStatus userQueueStatus;

    public QueueStatusReceiver(final String queueId, final String serverHostname, final Kiosk.UserQueueStatus callback) {
	this.queueId = queueId;
	this.serverHostname = serverHostname;
	this.userQueueStatus = callback;
    }

    @Override
    public void onReceivedOccupiedQueues(final String server, final List<Long> occupiedQueues) {
	final String queue = queueId;
	// queueId is parsed as a Long, so 17 matches a list holding 17; non-numeric text throws
	// NumberFormatException.
	if (occupiedQueues.contains(Long.valueOf(queue))) {
	    // We need some additional information to make a good guess here.
	    Kiosk.getJalleVexAPI(serverHostname).getQueueForecastWaitTime(queue, Constant.mapServerHostnameToSessionID.get(serverHostname)).enqueue(
		    new QueueStatusForecastCallback(QueueStatusReceiver.this, server));
	} else {
	    // The caller receives the enum ordinal, not the constant.
	    final int queueState = Kiosk.QUEUE_STATUS.NOT_QUEUED.ordinal();

	    // Report result to caller
	    userQueueStatus.queueStatus(queueState);
	}
    }
}
