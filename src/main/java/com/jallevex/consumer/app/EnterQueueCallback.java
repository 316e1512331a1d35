/*
 * Retrofit callback for an enter-queue request that keeps every argument of that request so the
 * call can be issued again. Each completion removes the first queue ID from Kiosk's in-progress
 * set. A WSSIDException result fetches a new WSSID through EnterQueueWssidReceiver, which reissues
 * the same request. AlreadyQueuedException and MaxRejoinsException results go straight to the
 * receiver. Any other body marks each queue as joined now and unconfirmed. A missing body is
 * routed to onFailure.
 */
package com.jallevex.consumer.app;

import android.text.format.Time;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EnterQueueCallback implements Callback<Kiosk.EnterQueueResponse> {
	
	public final String serverName;
	/**
	 * Only element 0 is used as the in-progress key, but every element is processed on a
	 * successful join.
	 */
	public final List<String> queueIds;
	public final Kiosk.EnterQueueEventReceiver receiver;
	public final String customerName;
	public final Integer partySize;
	public final String customerEmail;
	public final Long appointmentId;
	public final String customerPhone;
	public final String referralCode;
	
	public EnterQueueCallback(String serverName, List<String> queueIds, Kiosk.EnterQueueEventReceiver receiver, String customerName, Integer partySize, String customerEmail, Long appointmentId, String customerPhone, String referralCode) {
		this.customerName = customerName;
		this.referralCode = referralCode;
		this.customerEmail = customerEmail;
		this.appointmentId = appointmentId;
		this.customerPhone = customerPhone;
		this.partySize = partySize;
		this.queueIds = queueIds;
		this.receiver = receiver;
		this.serverName = serverName;
	}
	
	@Override
	public void onFailure(Call<Kiosk.EnterQueueResponse> call, Throwable t) {
		CustomLog.e("JalleVex Kiosk API", "Retrofit enter queue error on server " + serverName);
		// get(0) throws if queueIds is empty, so callers must pass at least one ID.
		Kiosk.inProgressQueueIds.remove(queueIds.get(0));
		CustomLog.e("JalleVex Kiosk API", t.toString());
	}
	
	@Override
	public void onResponse(Call<Kiosk.EnterQueueResponse> call, Response<Kiosk.EnterQueueResponse> response) {
		CustomLog.i("JalleVex Kiosk API", "Successfully called enter queue API on " + serverName);
		// The entry is removed before the body is inspected, so a WSSID retry starts with it
		// already cleared.
		Kiosk.inProgressQueueIds.remove(queueIds.get(0));
		if (response.body() != null) {
			final Kiosk.EnterQueueResponse enterQueueResponse = response.body();
			// Each branch null-checks rootCauseType, so a body with no root cause falls through to
			// the join-success branch.
			if ((enterQueueResponse.rootCauseType != null) && enterQueueResponse.rootCauseType.equals("WSSIDException")) {
				// Session id is invalid: fetch a new one and retry
				Wssid.getWSSID_Retrofit_Async(new EnterQueueWssidReceiver(this), serverName);
				// The receiver is not notified here; it is handed to the reissued request instead.
				return;
			} else if ((enterQueueResponse.rootCauseType != null) && enterQueueResponse.rootCauseType.equals("AlreadyQueuedException")) {
				CustomLog.i("JalleVex Kiosk API", "Enter queue: user already queued");
				// With no receiver this branch simply ends, leaving queue state untouched.
				if (receiver != null) {
					receiver.onEnteredQueue(serverName, enterQueueResponse);
					return;
				}
			} else if ((enterQueueResponse.rootCauseType != null) && enterQueueResponse.rootCauseType.equals("MaxRejoinsException")) {
				CustomLog.i("JalleVex Kiosk API", "Enter queue: user hit max rejoins");
				if (receiver != null) {
					receiver.onEnteredQueue(serverName, enterQueueResponse);
					return;
				}
			} else {
				// The receiver is notified once per ID with the same response; for example, two
				// queue IDs give two onEnteredQueue calls. Long.valueOf throws on a non-numeric
				// ID.
				for (String s : queueIds) {
					// A rejoined queue is taken off the user's expired list.
					if (JalleVexUser.getUserExpiredQueues().contains(Long.valueOf(s))) {
						JalleVexUser.removeExpiredQueue(Long.valueOf(s));
					}
					JalleVexQueue q = Constant.getQueue(Long.valueOf(s));
					// joinTime is created only when absent and then reset to now; confirmed is set
					// false and the queue is written back through Constant.updateQueue.
					if (q.joinTime == null) {
						q.joinTime = new Time();
					}
					q.joinTime.setToNow();
					q.confirmed = false;
					Constant.updateQueue(q);
					if (s != null) {
						JalleVexApplication.sendEvent("Join", s);
					}
					if (receiver != null) {
						receiver.onEnteredQueue(serverName, enterQueueResponse);
					}
				}
			}
		} else {
			if (response.errorBody() != null) {
				CustomLog.e("JalleVex Kiosk API", "Enter queue call failed: " + response.errorBody());
			}
			// A missing body is treated as a failure so it gets the same error logging.
			onFailure(call, new Throwable("Null response body"));
		}
	}
}
