/*
 * Shows a dismissable dialog about a moved queue, filled with the description of the first queue
 * received; the list must hold at least one queue.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;

import java.util.List;

public final class QueueMovedReceiver implements Kiosk.GetQueuesEventReceiver {

    public final MainActivity activity;

    public QueueMovedReceiver(MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public final void onQueuesReceived(List queues) {
        JalleVexQueue newQueue = (JalleVexQueue)queues.get(0);
        AlertDialog dialog = (new AlertDialog.Builder(activity)).setTitle(R.string.main_moved_title).setMessage(activity.getString(R.string.main_moved_message, new Object[] {
            newQueue.getDescription()
        })).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
