/*
 * Handles a tap in an appointment dialog: the map holds, per resource, the ids shown as rows, so
 * the tapped index picks one id, which goes to the fragment's event receiver with the joinable's
 * resource and no transaction type.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

public final class AppointmentSelectListener implements DialogInterface.OnClickListener {

    public final QueueFragment fragment;
    public final Map map;
    public final QueueFragment.Joinable joinable;

    public AppointmentSelectListener(QueueFragment _fragment, Map _map, QueueFragment.Joinable _joinable) {
        fragment = _fragment;
        map = _map;
        joinable = _joinable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.eventReceiver.onAppointmentClicked((Long)((List)map.get(joinable.resource)).get(which), null, joinable.resource);
    }
}
