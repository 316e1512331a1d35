/*
 * Reacts to the push-back and leave broadcasts by looking up the queue named in the intent's
 * "notification_queue" extra. Push back is handed to PushBack.pushBackFromWearable. Leave is sent
 * to the Kiosk API with the server's cached WSSID, the global telephone number and the server's
 * WebSocket session ID.
 */
package com.jallevex.consumer.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jallevex.consumer.app.ws.WebSocket;

/** Handles the Push Back and Leave broadcasts for the MainActivity.
 */
public final class MainActivityActionReceiver extends BroadcastReceiver {

	public final MainActivity activity;
	public final IntentFilter filter;

	public MainActivityActionReceiver(final MainActivity activity, final IntentFilter filter) {
		this.activity = activity;
		this.filter = filter;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		CustomLog.i("JalleVex Main Activity", "Received Broadcast");

		// A missing extra gives 0, which is then looked up like any other ID.
		final long queueID = intent.getLongExtra("notification_queue", 0L);
		final JalleVexQueue queue = Constant.getQueue(queueID);

		// The actions are told apart by name: the filter keeps its actions in no fixed order.
		// Other actions are ignored.
		if (intent.getAction().equals(MainActivity.pushbackIntentAction)) {
			CustomLog.i("JalleVex Main Activity", "PUSH BACK INTENT FILTER");
			PushBack.pushBackFromWearable(activity, queue, MainActivity.class, null);
		} else if(intent.getAction().equals(MainActivity.leaveIntentAction)){
			CustomLog.i("JalleVex Main Activity", "LEAVE INTENT FILTER");

			final String host = queue.server;
			// The WSSID comes from the per-server cache, so it is the one last stored for that
			// host.
			final String wssid = Constant._mapServerHostnameToWSSID.get(host);
			final String str_queueID = Long.toString(queueID);
			final String telephoneNumber = Constant._strTelephoneNumber;
			final String sessionId = WebSocket.instance(queue.server).consumerSessionId;

			Kiosk.leaveQueue_Retrofit_Async(activity, host, wssid, str_queueID, telephoneNumber, sessionId);
		}
	}
}
