/*
 * Once a queue's transaction types arrive, rebuilds the list adapter's map when an adapter exists
 * and then refreshes the QueueFragment's queue list.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class QueueListTransactionTypesReceiver implements Kiosk.GetTransactionTypesEventReceiver {

    public QueueListTransactionTypesReceiver(final QueueFragment fragment, final JalleVexQueue queue) {
        this.fragment = fragment;
        this.queue = queue;
    }

    public final QueueFragment fragment;
    public final JalleVexQueue queue;

    @Override
    public void onReceivedTransactionTypes(final List<TransactionType> transactionTypes) {
        CustomLog.i("JalleVex QueueFragment", "just received transaction types for queue " + queue.id + " refreshing list now");
	final QueueFragment.JoinableArrayAdapter listAdapter = fragment.listAdapter;
	// With no adapter, only the refresh below runs.
	if (listAdapter != null) {
	    listAdapter.updateMap();
	}
	fragment.refreshQueueList();
    }
}
