/*
 * Bridges a WSSID fetch to a consumer session ID request: the received server and WSSID go to
 * Kiosk along with the wrapped callback's receiver and request ID.
 */
package com.jallevex.consumer.app;

public final class ConsumerSessionWssidReceiver implements Wssid.EventReceiver {
	
	public final ConsumerSessionCallback callback;
	
	public ConsumerSessionWssidReceiver(ConsumerSessionCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onReceivedWSSID(String serverName, String wssid) {
		Kiosk.getConsumerSessionID(callback.receiver, serverName, wssid, callback.requestId);
	}
}
