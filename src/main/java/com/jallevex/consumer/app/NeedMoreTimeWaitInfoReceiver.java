/*
 * Waits for a queue wait-info fetch before showing the push-back dialog for the summon fragment's
 * queue. The dialog opens whether the fetch succeeds or fails; the returned list is not read, and
 * only an error is logged.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class NeedMoreTimeWaitInfoReceiver implements Kiosk.GetQueueWaitInfoReceiver {
	
	public final SummonFragment.NeedMoreTimeButtonClickListener listener;
	
	public NeedMoreTimeWaitInfoReceiver(SummonFragment.NeedMoreTimeButtonClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceivedQueueWaitInfo(List<Kiosk.WaitInfo> queueWaitInfoList) {
		listener.showPushBackDialog(listener.summonFragment.queue);
	}
	
	@Override
	public void onQueueWaitInfoError(String errorDescription) {
		CustomLog.e("SummonFragment", "Error getting queue wait information: " + errorDescription);
		listener.showPushBackDialog(listener.summonFragment.queue);
	}
}
