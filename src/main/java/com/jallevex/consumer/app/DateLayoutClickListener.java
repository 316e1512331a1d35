package com.jallevex.consumer.app;

import android.view.View;

/**
 * Opens the date picker when the date row of the appointment screen is tapped. The picked date
 * comes back through AppointmentSelectFragment.onDateSelected.
 */
public final class DateLayoutClickListener implements View.OnClickListener {

    public final AppointmentSelectFragment fragment;

    /**
     * action is the click action the caller names; the date row has one, 0 (open the picker).
     */
    public DateLayoutClickListener(AppointmentSelectFragment fragment, int action) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePickerDialog(fragment, v.getId());
    }
}
