/*
 * Adapter for the appointment time-zone picker that inflates a fresh row for every position and
 * labels the first two entries. Position 0 is shown as the device time zone with a place icon.
 * Position 1 is shown as the location's time zone with a today icon.
 */
package com.jallevex.consumer.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public final class TimeZoneArrayAdapter extends ArrayAdapter {
    public final AppointmentSelectFragment fragment;

    public TimeZoneArrayAdapter(AppointmentSelectFragment appointmentSelectFragment, FragmentActivity activity) {
        super(activity, R.layout.select_timezone_row);
        fragment = appointmentSelectFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so each call builds a new view.
        View row = inflater.inflate(R.layout.select_timezone_row, parent, false);
        TextView textView = (TextView) row.findViewById(R.id.time_zone_textview);
        // Any position past 1 shows the row as inflated, with no text or icon set here.
        switch (position) {
            case 0:
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_place, 0, 0, 0);
                textView.setText(fragment.getString(R.string.time_zone_device, getItem(position)));
                break;
            case 1:
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_go_to_today, 0, 0, 0);
                textView.setText(fragment.getString(R.string.time_zone_location, getItem(position)));
                break;
        }

        return row;
    }
}
