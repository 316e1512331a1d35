/*
 * Click handler for one joinable row, forwarding that row's queue id to the owning QueueFragment's
 * event receiver.
 */
package com.jallevex.consumer.app;

import android.view.View;

public final class JoinableQueueClickListener implements View.OnClickListener {

    public JoinableQueueClickListener(final QueueFragment.JoinableArrayAdapter adapter, final QueueFragment.Joinable joinable) {
        this.adapter = adapter;
        this.joinable = joinable;
    }

    public final QueueFragment.JoinableArrayAdapter adapter;
    public final QueueFragment.Joinable joinable;

    @Override
    public void onClick(final View v) {
        // The fragment is read from the adapter at click time, not stored in this listener.
        final QueueFragment joinableFragment = adapter.fragment;
        CustomLog.i("JalleVex QueueFragment", "Queue " + joinable.queueId + " clicked");
        // Passes the queue of the row this listener was built for to the fragment's
        // eventReceiver.
        joinableFragment.eventReceiver.onQueueClicked(joinable.queueId);
    }
}
