/*
 * Array adapter that shows time zone choices on the appointment screen and inflates a new row for
 * each position. Row 0 gets the place icon and the device time-zone label. Every other row gets
 * the go-to-today icon and the location time-zone label. Both labels format the item string into a
 * fragment string resource.
 */
package com.jallevex.consumer.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public final class TimeZoneAdapter extends ArrayAdapter<String> {
	
	public final AppointmentFragment fragment;
	
	public TimeZoneAdapter(AppointmentFragment fragment, FragmentActivity activity) {
		super(activity, R.layout.select_timezone_row);
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is inflated on every call.
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.select_timezone_row, parent, false);
		TextView tv = (TextView) rowView.findViewById(R.id.time_zone_textview);
		// Only position 0 is treated as the device's zone, so the device zone must be added first.
		if (position != 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_go_to_today, 0, 0, 0);
			tv.setText(fragment.getString(R.string.time_zone_location, this.getItem(position)));
		} else {
			// First row is the device's own time zone
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_place, 0, 0, 0);
			tv.setText(fragment.getString(R.string.time_zone_device, this.getItem(position)));
		}
		return rowView;
	}
}
