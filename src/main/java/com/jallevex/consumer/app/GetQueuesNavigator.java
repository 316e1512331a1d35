package com.jallevex.consumer.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public final class GetQueuesNavigator implements Kiosk.GetQueuesEventReceiver {
	
	public final MainActivity activity;
	public final long queueId;
	
	public GetQueuesNavigator(MainActivity activity, long queueId) {
		this.activity = activity;
		this.queueId = queueId;
	}
	
	@Override
	public void onQueuesReceived(List<JalleVexQueue> l) {
		// The received queue list is not used. This only opens the queue's screen once the queues
		// have loaded.
		Fragment fragment = new QueuedFragment();
		final Bundle args = new Bundle();
		args.putLong("queueID", queueId);
		fragment.setArguments(args);
		// The tag and the back stack name are both the queue id, so the entry can be found by
		// queue.
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, Long.toString(queueId)).addToBackStack(Long.toString(queueId)).setBreadCrumbTitle("queuedFragment");
		long commitId = transaction.commit();
		// Remember the back stack entry of this queue's fragment
		activity.queueTransactionIds.put(queueId, commitId);
	}
}
