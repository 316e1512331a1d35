/*
 * Retrofit callback that refreshes one location's queue list from a server response. The
 * location's queue IDs are rebuilt in response order and each queue gets a new updated timestamp.
 * Queues not yet in Constant trigger transaction-type fetches. The queues and the location are
 * then saved to Constant before the receiver is told. Failures and empty bodies only log, so the
 * receiver is not called in those cases.
 */
package com.jallevex.consumer.app;

import java.util.Calendar;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class QueuesFromLocationCallback implements Callback<Kiosk.QueueList> {
	
	public final String locationId;
	public final String serverName;
	public final Kiosk.GetQueuesFromLocationEventReceiver receiver;
	
	public QueuesFromLocationCallback(Kiosk.GetQueuesFromLocationEventReceiver receiver, String locationId, String serverName) {
		this.locationId = locationId;
		this.serverName = serverName;
		this.receiver = receiver;
	}
	
	@Override
	public void onFailure(Call<Kiosk.QueueList> call, Throwable t) {
		CustomLog.i("JalleVex Kiosk API", "Retrofit get queues from location failed on server " + serverName);
		CustomLog.i("JalleVex Kiosk API", "RetrofitError: " + t.toString());
	}
	
	@Override
	public void onResponse(Call<Kiosk.QueueList> call, Response<Kiosk.QueueList> response) {
		CustomLog.i("JalleVex Kiosk API", "Successfully received queues for location:" + locationId + " from server " + serverName);
		Kiosk.QueueList queueList = response.body();
		if (queueList == null || queueList.queues == null) {
			CustomLog.i("JalleVex Kiosk API", "No queue list in response from server " + serverName + ", HTTP " + response.code());
			return;
		}
		// Long.valueOf throws on a non-numeric locationId.
		JalleVexLocation l = Constant.getLocation(Long.valueOf(locationId));
		// Cleared before the loop so the location ends up holding exactly this response's IDs.
		l.queueIDs.clear();
		for (JalleVexQueue q : queueList.queues) {
			// Fetch transaction types for queues not seen before
			if (Constant.getQueue(q.id) == null) {
				Kiosk.getQueueTransactionTypes_Retrofit_Async(null, serverName, q.id);
				// Appointment transaction types are fetched only for queues with appointments
				// enabled.
				if (q.appointmentsEnabled) {
					Kiosk.getAppointmentTransactionTypes_Retrofit_Async(null, serverName, Long.toString(q.id));
				}
			}
			q.updated = Calendar.getInstance();
			l.queueIDs.add(q.id);
		}
		// The list is copied into a HashSet, so queues equal by their equals method are stored
		// once.
		Constant.addQueues(new HashSet<JalleVexQueue>(queueList.queues), serverName);
		Constant.updateLocation(l);
		if (receiver != null) {
			receiver.onQueuesReceived(serverName, Long.valueOf(locationId), queueList.queues);
		}
	}
}
