/*
 * Click listener for a row of the joinable list. It forwards the adapter's fragment and the row's
 * joinable to QueueFragment.onAppointmentClicked.
 */
package com.jallevex.consumer.app;

import android.view.View;

public final class JoinableClickListener implements View.OnClickListener {
    public final QueueFragment.JoinableArrayAdapter adapter;
    public final QueueFragment.Joinable joinable;

    public JoinableClickListener(QueueFragment.JoinableArrayAdapter adapter, QueueFragment.Joinable joinable) {
        this.adapter = adapter;
        this.joinable = joinable;
    }

    @Override
    public final void onClick(View v) {
        QueueFragment.onAppointmentClicked(this.adapter.fragment, this.joinable);
    }
}
