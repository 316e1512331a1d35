/*
 * Applies a time zone picked in a dialog. The chosen entry is stored on the fragment as a user
 * selection, the prompt-shown flag is cleared, and the fragment refreshes.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class TimeZoneDialogClickListener implements DialogInterface.OnClickListener {
	
	public final AppointmentFragment fragment;
	
	public final ArrayList<String> timeZones;
	
	public TimeZoneDialogClickListener(AppointmentFragment fragment, ArrayList<String> timeZones) {
		this.fragment = fragment;
		this.timeZones = timeZones;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.timeZonePromptShown = false;
		fragment.userSelectedTimeZone = true;
		// which indexes timeZones directly, so the list must match the dialog's items in order.
		fragment.selectedTimeZone = timeZones.get(which);
		fragment.onRefresh();
	}
}
