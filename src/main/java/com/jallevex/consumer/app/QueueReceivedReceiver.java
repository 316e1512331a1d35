/*
 * Completes the join dialog once the queue's state has been fetched. If the first queue is ACTIVE,
 * it saves the phone number and collects the queue IDs to join: every queue of the location when
 * first available is chosen, otherwise the dialog's own queue. It then starts an
 * EnterQueueSessionHandler and reports the click. Any other state pops the join back stack and
 * shows a toast with the state in lower case.
 */
package com.jallevex.consumer.app;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public final class QueueReceivedReceiver implements Kiosk.GetQueuesEventReceiver {
    public final JoinDialog dialog;

    public QueueReceivedReceiver(JoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onQueuesReceived(List<JalleVexQueue> queues) {
        // Only the first queue is checked, so the list must hold at least one.
        JalleVexQueue queue = queues.get(0);
        if (queue.queueState.equals("ACTIVE")) {
            String phoneNumber = this.dialog.phoneNumberEdit.getText().toString();
            JalleVexUser.setTelephoneNumber(this.dialog.getActivity(), phoneNumber);
            String notes = this.dialog.notesEdit.getText().toString();
            ArrayList<String> queueIDs = new ArrayList<>();
            if (this.dialog.firstAvailable) {
                JalleVexLocation location = this.dialog.location;
                for (Long queueId : location.queueIDs) {
                    queueIDs.add(Long.toString(queueId));
                }
            } else {
                queueIDs.add(Long.toString(this.dialog.queueID));
            }
            // The user's names come from the stored queue for the dialog's queue ID, so that queue
            // must already be in Constant.
            JalleVexQueue q = Constant.getQueue(this.dialog.queueID);
            new EnterQueueSessionHandler(this.dialog.server, this.dialog.partySize, queueIDs, phoneNumber, notes, this.dialog.transactionTypeId, q.userFirstName, q.userLastName, this.dialog);
            this.dialog.eventReceiver.onJoinClicked(this.dialog.queueID);
        } else {
            this.dialog.getFragmentManager().popBackStack("join", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Toast.makeText(this.dialog.getActivity(),
                    this.dialog.getResources().getString(R.string.join_dialog_unavailable_queue, queue.queueState.toLowerCase()),
                    Toast.LENGTH_LONG).show();
        }
    }
}
