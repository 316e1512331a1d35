/*
 * Shows a date picker that opens on selectedDate, or on today when there is none, and passes the
 * chosen date to the EventReceiver. The allowed range runs from the earlier of that start date and
 * now, up to the following year. The no-argument constructor leaves appointmentFragment null, and
 * both onAttach overloads dismiss the dialog in that case.
 */
package com.jallevex.consumer.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
    public static final String TAG = "DatePickerFragment";

    public final AppointmentSelectFragment appointmentFragment;
    public EventReceiver eventReceiver;
    public Calendar selectedDate;

    public DatePickerFragment(AppointmentSelectFragment appointmentFragment, long queueId, EventReceiver eventReceiver, Calendar date)
    {
        this.appointmentFragment = appointmentFragment;
        this.eventReceiver = eventReceiver;
        this.selectedDate = date;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (appointmentFragment == null)
        {
            this.dismiss();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (appointmentFragment == null)
        {
            this.dismiss();
        }
    }

    /**
     * Android re-creates fragments through this constructor, which also leaves eventReceiver and
     * selectedDate null.
     */
    public DatePickerFragment()
    {
        appointmentFragment = null;
        CustomLog.e(TAG, "Default constructor used, exit");
    }

    public interface EventReceiver
    {
        void onDateSelected(Calendar date);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the current date as the default date in the picker
        final Calendar c = (selectedDate != null) ? selectedDate : Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

        Calendar today = Calendar.getInstance();
        // cMin is the same object as c or today, not a copy, so setting the year below changes
        // that object.
        Calendar cMin = (c.getTimeInMillis() < today.getTimeInMillis()) ? c : today;

        try
        {
            datePickerDialog.getDatePicker().setMinDate(cMin.getTimeInMillis());
        }
        catch (IllegalArgumentException e)
        {
            CustomLog.e(TAG, "Couldn't set min date: "+e);
            CustomLog.i(TAG, "Trying again...");
            // On rejection, tries again one second earlier.
            datePickerDialog.getDatePicker().setMinDate(cMin.getTimeInMillis()-1000);
        }

        // The maximum keeps cMin's month and day but moves to the year after c's year. When the
        // start date lies in the past, this is exactly one year after it.
        cMin.set(Calendar.YEAR, c.get(Calendar.YEAR)+1);
        try
        {
            datePickerDialog.getDatePicker().setMaxDate(cMin.getTimeInMillis());
        }
        catch (IllegalArgumentException e)
        {
            CustomLog.e(TAG, "Couldn't set max date "+e);
            CustomLog.i(TAG, "Trying again...");
            // On rejection, tries again one second later.
            datePickerDialog.getDatePicker().setMaxDate(cMin.getTimeInMillis()+1000);
        }
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // The calendar starts at the current time, so only year, month and day are replaced; month
        // is zero-based, as DatePicker reports it.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        // With no receiver, as after the no-argument constructor, the choice is dropped.
        if (eventReceiver != null)
        {
            eventReceiver.onDateSelected(c);
        }
    }
}
