/*
 * Receives a queue's transaction types and, when at least one exists, continues the appointment
 * flow through QueueFragment.onAppointmentClicked with the stored fragment and joinable. An empty
 * list is logged and reported as an exception that names the queue id.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class TransactionTypesReceiver implements Kiosk.GetTransactionTypesEventReceiver {

    public final QueueFragment fragment;
    public final QueueFragment.Joinable joinable;
    public final JalleVexQueue queue;

    public TransactionTypesReceiver(JalleVexQueue _queue, QueueFragment.Joinable _joinable, QueueFragment _fragment) {
        fragment = _fragment;
        joinable = _joinable;
        queue = _queue;
    }

    @Override
    public final void onReceivedTransactionTypes(List transactionTypes) {
        CustomLog.i("JalleVex QueueFragment", (new StringBuilder()).append("Retrieved ").append(transactionTypes.size()).append(" transaction types").toString());
        if (!transactionTypes.isEmpty()) {
            // The received list is not passed on; the static call works only from the fragment and
            // joinable.
            QueueFragment.onAppointmentClicked(fragment, joinable);
        } else {
            CustomLog.e("JalleVex QueueFragment", "No transaction types error");
            JalleVexApplication.logException(new RuntimeException((new StringBuilder()).append("No transaction types for queue ").append(queue.id).toString()));
        }
    }
}
