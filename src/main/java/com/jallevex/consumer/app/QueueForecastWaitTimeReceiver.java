/*
 * Shows a push back result on the queued screen, using the first forecast wait-time entry
 * received. It then refreshes the screen's queue information.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.app.Dialog;

import java.util.List;

public final class QueueForecastWaitTimeReceiver implements Kiosk.GetQueueForecastWaitTimeReceiver
{
    public final QueuedFragment fragment;

    public QueueForecastWaitTimeReceiver(final QueuedFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedQueueForecastWaitTime(List<Kiosk.WaitInfo> waitInfos, String requestTag)
    {
        // An answer that arrives after the user has left the screen has no fragment to show in.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // Only the first entry is read. A null wTime.value selects the waiting-for-interest
        // message; otherwise the value is formatted into the success message.
        String message = waitInfos.get(0).wTime.value != null ?
                this.fragment.getString(R.string.push_back_success, waitInfos.get(0).wTime.value) :
                this.fragment.getString(R.string.push_back_success_waiting_for_interest);

        final Dialog alertDialog = new AlertDialog.Builder(this.fragment.getActivity())
                .setTitle(message)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The refresh runs only while the fragment is attached, because the early return skips it.
        this.fragment.refreshQueueInfo();
    }
}
