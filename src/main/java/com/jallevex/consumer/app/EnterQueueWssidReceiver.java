/*
 * Completes the WSSID retry for EnterQueueCallback: the new server and WSSID are combined with the
 * stored arguments of the failed request to call enter-queue again with the same receiver.
 */
package com.jallevex.consumer.app;

public final class EnterQueueWssidReceiver implements Wssid.EventReceiver {
	
	public final EnterQueueCallback callback;
	
	public EnterQueueWssidReceiver(EnterQueueCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onReceivedWSSID(String server, String wssid) {
		Kiosk.enterQueue_Retrofit_Async(callback.receiver, server, wssid, callback.queueIds, callback.customerName, callback.partySize, callback.customerEmail, callback.appointmentId, callback.customerPhone, callback.referralCode);
	}
}
