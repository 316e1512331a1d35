/*
 * Turns the Retrofit answer to one server's queue forecast wait-time request into a queue status
 * on the receiver's UserQueueStatus. A failed call or an empty body is only logged. Otherwise the
 * body's rootCauseType picks the status, and a WSSID error starts a new WSSID request whose
 * receiver gets this callback, so the server hostname kept here goes with it.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class QueueStatusForecastCallback implements Callback {
    public QueueStatusForecastCallback(final QueueStatusReceiver queueStatusReceiver, final String server) {
	this.queueStatusReceiver = queueStatusReceiver;
	this.serverHostname = server;
    }

    public final QueueStatusReceiver queueStatusReceiver;
    public final String serverHostname;

    @Override
    public void onFailure(final Call call, final Throwable t) {
	CustomLog.e("JalleVex Kiosk API", "Couldn't get queue forecast wait time on server " + serverHostname + " (" + t.toString() + ")");
    }

    @Override
    public void onResponse(final Call call, final Response response) {
	final Kiosk.UserQueueStatus userQueueStatus = queueStatusReceiver.userQueueStatus;
	CustomLog.i("JalleVex Kiosk API", "Successfully received queue wait info");
	// The callback is untyped, so the body is cast. Retrofit gives a null body for a non-2xx
	// reply, which is logged here with its HTTP code.
	final Kiosk.ForecastWaitTimeResponse forecastWaitTimeResponse = (Kiosk.ForecastWaitTimeResponse) response.body();
	if (forecastWaitTimeResponse == null) {
	    CustomLog.e("JalleVex Kiosk API", "Couldn't get queue forecast wait time on server " + serverHostname + " (HTTP " + response.code() + ")");
	    return;
	}

	// No root cause means the user is still in line. Known causes map to summoned or expired; a
	// WSSIDException only starts a new wssid request. Any other cause reports no status.
	if (forecastWaitTimeResponse.rootCauseType != null) {
	    if (forecastWaitTimeResponse.rootCauseType.equals("NotQueuedBecauseAlreadyTicketedException")) {
		// The status is passed as the enum's ordinal, so reordering QUEUE_STATUS changes the
		// number the receiver gets.
		userQueueStatus.queueStatus(Kiosk.QUEUE_STATUS.SUMMONED.ordinal());
	    } else if (forecastWaitTimeResponse.rootCauseType.equals("NotQueuedBecauseExpiredException")) {
		userQueueStatus.queueStatus(Kiosk.QUEUE_STATUS.EXPIRED.ordinal());
	    } else if (forecastWaitTimeResponse.rootCauseType.equals("WSSIDException")) {
		// No status is reported on this path. SessionIdWssidReceiver is handed this callback,
		// together with its server.
		Wssid.getWSSID_Retrofit_Async(new SessionIdWssidReceiver(this), serverHostname);
	    }
	} else {
	    userQueueStatus.queueStatus(Kiosk.QUEUE_STATUS.QUEUED.ordinal());
	}
    }
}
