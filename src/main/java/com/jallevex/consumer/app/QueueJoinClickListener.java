/*
 * Handles a tap on a join button in the queue list. A plain queue row joins directly. A row in the
 * per-transaction-type queue picker also closes that picker and marks its queue as chosen by
 * transaction type and by selected queue. A transaction-type row looks up its queues in the map
 * built for the current location. One queue is marked and joined at once, while several open a
 * dialog listing them in an adapter flagged for the picker view. Resource rows are only logged.
 */
package com.jallevex.consumer.app;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class QueueJoinClickListener implements View.OnClickListener {
    public final QueueFragment.JoinableArrayAdapter adapter;
    public final QueueFragment.Joinable joinable;

    public QueueJoinClickListener(QueueFragment.JoinableArrayAdapter adapter, QueueFragment.Joinable joinable) {
        this.adapter = adapter;
        this.joinable = joinable;
    }

    @Override
    public void onClick(View v) {
        // The highlighted flag comes from the adapter, so only rows of an adapter flagged for the
        // transaction-type picker take the picker branch below.
        this.joinable.highlighted = this.adapter.useTransactionTypeQueueView;
        QueueFragment queueFragment = adapter.fragment;
        CustomLog.i("JalleVex QueueFragment", "onJoinClicked");
        switch (joinable.type) {
            case QUEUE:
                if (joinable.highlighted) {
                    // Close the queue selection dialog shown for a transaction type
                    if (queueFragment.selectQueueDialog != null) {
                        queueFragment.selectQueueDialog.dismiss();
                    }
                    JalleVexQueue queue = Constant.getQueue(joinable.queueId);
                    // The cached queue is edited and written back with updateQueue, so the cached
                    // entry carries the selected transaction type.
                    queue.queuedByTransactionType = true;
                    queue.queuedByTransactionTypeSelectedQueue = true;
                    queue.transactionTypeSelected = joinable.transactionType;
                    Constant.updateQueue(queue);
                }
                CustomLog.i("JalleVex QueueFragment",
                        MessageFormat.format("Clicked on location queue join button with id {0}", Long.valueOf(joinable.queueId)));
                queueFragment.eventReceiver.onJoinQueueClicked(joinable.queueId, false);
                return;
            case TRANSACTION_TYPE: {
                CustomLog.i("JalleVex QueueFragment",
                        MessageFormat.format("Clicked on transaction type location queue join button with id {0}",
                                Long.valueOf(joinable.transactionType.id)));
                HashMap queuesByTransactionType = queueFragment.buildTransactionTypeMap(Constant.getLocation(QueueFragment.locationID));
                List queueIds = (List) queuesByTransactionType.get(joinable.transactionType);
                // With queues [7, 9] for a type, the picker opens and nothing is joined yet; with
                // [7], queue 7 is joined directly.
                if (queueIds.size() > 1) {
                    CustomLog.i("JalleVex QueueFragment",
                            "More than one queue for this transaction type, showing selection dialog");
                    queueFragment.selectQueueDialog = new Dialog(queueFragment.getActivity());
                    queueFragment.selectQueueDialog.setContentView(R.layout.locations_tt_select_queue_dialog);
                    queueFragment.selectQueueDialog.setCancelable(true);
                    queueFragment.selectQueueDialog.setTitle(queueFragment.getString(R.string.queue_choose_queue_after_transaction_type));
                    ListView listView = (ListView) queueFragment.selectQueueDialog.findViewById(R.id.listViewLocations);
                    QueueFragment.JoinableArrayAdapter queueAdapter = queueFragment.new JoinableArrayAdapter(queueFragment.getActivity(),
                            new ArrayList<>());
                    // The adapter is flagged and given the selected type before it is attached,
                    // and that flag is what the highlighted check at the top of onClick reads for
                    // this dialog's rows.
                    queueFragment.addJoinables((Collection) queueIds, QueueFragment.DisplayType.QUEUE, queueAdapter);
                    queueAdapter.useTransactionTypeQueueView = true;
                    queueAdapter.selectedTransactionType = joinable.transactionType;
                    listView.setAdapter(queueAdapter);
                    queueFragment.selectQueueDialog.show();
                    return;
                }
                JalleVexQueue queue = Constant.getQueue((Long) queueIds.get(0));
                queue.queuedByTransactionType = true;
                // Unlike the picker path, this direct path leaves
                // queuedByTransactionTypeSelectedQueue untouched.
                queue.transactionTypeSelected = joinable.transactionType;
                Constant.updateQueue(queue);
                queueFragment.eventReceiver.onJoinQueueClicked((Long) queueIds.get(0), false);
                return;
            }
            case RESOURCE:
                CustomLog.e("JalleVex QueueFragment", "Trying to join a queue by resource...");
                return;
            default:
                return;
        }
    }
}
