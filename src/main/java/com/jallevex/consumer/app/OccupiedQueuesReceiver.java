/*
 * Decides what the join dialog does once the user's occupied queues are known. Under the
 * simultaneous-queue limit, it loads the custom screens. At the limit, it either treats the target
 * queue as already joined or shows a limit message and restores the join button.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.app.Dialog;

import java.util.List;

public final class OccupiedQueuesReceiver implements Kiosk.GetOccupiedQueuesReceiver
{
    public final JoinDialog dialog;

    public OccupiedQueuesReceiver(final JoinDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onReceivedOccupiedQueues(final String requestTag, final List<Long> occupiedQueueIds)
    {
        final JoinDialog joinDialog = this.dialog;

        // The limit check uses the dialog's location, not occupiedQueueIds. The list is consulted
        // only once the limit is reached.
        if (!JalleVexUser.maxSimultaneousQueuesReached(joinDialog.location)) {
            joinDialog.loadCustomScreens();
        } else {
            if (occupiedQueueIds.contains(joinDialog.queueID)) {
                // If the user already holds a place in this queue, the activity is told the queue
                // was joined instead of showing the limit message.
                MainActivity.instance.onJoinedQueue(joinDialog.queueID, false, true);
            } else if (joinDialog.getActivity() != null) {
                // A reply that arrives after the user has left the join screen shows nothing.
                final Dialog alertDialog = new AlertDialog.Builder(joinDialog.getActivity())
                        .setMessage(R.string.join_dialog_max_queues)
                        .setCancelable(true)
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                // Re-registering the click listener and resetting the button text lets the user
                // press join again after closing the message.
                joinDialog.joinLayout.setOnClickListener(joinDialog);
                joinDialog.joinButtonText.setText(joinDialog.getString(R.string.join_dialog_join_button_text));
            }
        }
    }
}
