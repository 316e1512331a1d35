/*
 * Steps through a list of custom kiosk screens, shown one dialog at a time before joining. When a
 * screen's dialog is dismissed, the activity shows the next index. After the last screen, the join
 * dialog either books an appointment or joins the queue, depending on flag. A canceled dialog
 * stops the sequence where it is.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

import java.util.List;

public final class JoinSequenceDismissListener implements DialogInterface.OnDismissListener
{
    public final MainActivity activity;

    public final CustomKioskScreenDialog dialog;

    /**
     * Position, in list, of the screen whose dialog this listener watches.
     */
    public final int index;

    public final List list;

    /**
     * True leads to makeAppointment after the last screen; false leads to joinQueue.
     */
    public final boolean flag;

    public final long id;

    public final Long queueId;

    public JoinSequenceDismissListener(final int index, final long id, final CustomKioskScreenDialog dialog, final MainActivity activity, final Long queueId, final List arraylist, final boolean flag)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
        this.list = arraylist;
        this.flag = flag;
        this.id = id;
        this.queueId = queueId;
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        final CustomKioskScreenDialog customDialog = this.dialog;

        // A canceled dialog is also dismissed, so this check keeps a canceled sequence from
        // advancing.
        if (customDialog.isCanceled())
        {
            CustomLog.i("JalleVex Main Activity", "Dialog already canceled, not doing anything in onDismiss");
            customDialog.dismiss();
        } else {
            // With three screens, indexes 0 and 1 show the next screen and index 2 finishes. An
            // empty list gives lastIndex -1, which no index equals.
            final int lastIndex = this.list.size() - 1;
            if (this.index == lastIndex) {
                this.dialog.setDismissed(true);
                // State-loss dismissal lets this step run even after the activity has saved its
                // state.
                this.dialog.dismissAllowingStateLoss();
                // If the join dialog is no longer in the fragment manager, the sequence ends
                // without joining.
                final JoinDialog joinDialog = (JoinDialog) activity.getSupportFragmentManager().findFragmentByTag("join_dialog");
                if (joinDialog != null) {
                    if (this.flag) {
                        joinDialog.makeAppointment();
                    } else {
                        joinDialog.joinQueue();
                    }
                }
            } else {
                this.activity.showCustomKioskScreen(this.list, this.id, this.queueId, this.flag, this.index + 1);
            }
        }
    }
}
