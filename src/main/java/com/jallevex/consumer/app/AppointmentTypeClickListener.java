/*
 * Handles a tap in the appointment-type dialog: the tapped index picks a transaction type from the
 * queue's appointment types, and the fragment's event receiver is called with the joinable's queue
 * id, that type and no resource.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class AppointmentTypeClickListener implements DialogInterface.OnClickListener {

    public final QueueFragment fragment;
    public final JalleVexQueue queue;
    public final QueueFragment.Joinable joinable;

    public AppointmentTypeClickListener(JalleVexQueue _queue, QueueFragment.Joinable _joinable, QueueFragment _fragment) {
        fragment = _fragment;
        queue = _queue;
        joinable = _joinable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TransactionType transactionType = queue.appointmentTransactionTypes.get(which);
        fragment.eventReceiver.onAppointmentClicked(joinable.queueId, transactionType, null);
    }
}
