/*
 * Applies the user's time zone choice to the appointment select fragment: choice 0 uses the stored
 * TimeZone's ID, choice 1 uses the queue's time zone, and any other index only logs. The fragment
 * is refreshed in every case, so an unknown index still refreshes with the previous zone.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

import java.util.TimeZone;

public final class TimeZoneSelectListener implements DialogInterface.OnClickListener {
    public final TimeZone timeZone;
    public final JalleVexQueue queue;
    public final AppointmentSelectFragment fragment;

    public TimeZoneSelectListener(AppointmentSelectFragment fragment, TimeZone timeZone, JalleVexQueue queue) {
        this.fragment = fragment;
        this.timeZone = timeZone;
        this.queue = queue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.fragment.timeZoneId = this.timeZone.getID();
                break;
            case 1:
                this.fragment.timeZoneId = this.queue.timeZone;
                break;
            default:
                CustomLog.e("AppointmentSelectFragment", "Time zone select error");
        }
        this.fragment.onRefresh();
    }
}
