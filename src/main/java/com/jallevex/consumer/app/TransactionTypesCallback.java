/*
 * Retrofit callback that stores a queue's transaction types in Constant and passes them on.
 * Failures, a missing body and a queue not found in Constant only log and return, so the receiver
 * is not called in those cases. On success the list is given the queue's location ID through
 * TransactionType.setLocationID, then saved.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TransactionTypesCallback implements Callback<Kiosk.TransactionTypes> {
	
	public final String serverName;
	public final long queueId;
	public final Kiosk.GetTransactionTypesEventReceiver receiver;
	
	public TransactionTypesCallback(Kiosk.GetTransactionTypesEventReceiver receiver, String serverName, long queueId) {
		this.serverName = serverName;
		this.queueId = queueId;
		this.receiver = receiver;
	}
	
	@Override
	public void onFailure(Call<Kiosk.TransactionTypes> call, Throwable t) {
		CustomLog.i("JalleVex Kiosk API", "Retrofit get queue transaction types failed for server " + serverName + ": " + t.toString());
	}
	
	@Override
	public void onResponse(Call<Kiosk.TransactionTypes> call, Response<Kiosk.TransactionTypes> response) {
		CustomLog.i("JalleVex Kiosk API", "Successfully received queue transaction types from server " + serverName);
		Kiosk.TransactionTypes types = response.body();
		if (types == null) {
			CustomLog.i("JalleVex Kiosk API", "Retrofit get queue transaction types returned no body from server " + serverName + ": " + response.code());
			return;
		}
		JalleVexQueue q = Constant.getQueue(queueId);
		// The types are written onto the stored queue object, so that queue must already be in
		// Constant.
		if (q == null) {
			CustomLog.i("JalleVex Kiosk API", "WHAT");
			return;
		}
		// A null list from the server is stored on the queue as an empty list, and the receiver
		// gets an empty list as well.
		if (types.transactionTypes == null) {
			q.transactionTypes = new ArrayList<TransactionType>();
		} else {
			q.transactionTypes = TransactionType.setLocationID(types.transactionTypes, q.locationID);
		}
		Constant.updateQueue(q);
		if (receiver != null) {
			// The receiver gets types.transactionTypes as received, not the list that
			// setLocationID returned.
			receiver.onReceivedTransactionTypes(types.transactionTypes == null ? new ArrayList<TransactionType>() : types.transactionTypes);
		}
	}
}
