/*
 * Builds and shows the push back time picker. On click, it inflates a layout, adds an hour picker
 * and a minute picker whose labels depend on pushbackTime, and opens an alert whose positive
 * button passes both pickers to PushBackDialogClickListener. A null pushbackTime gives fixed
 * choices of 0 to 4 hours and 0, 15, 30 or 45 minutes. Otherwise the choices are derived from that
 * number of minutes.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public final class PushBackTimeDialogListener implements DialogInterface.OnClickListener
{
    public final PushBack pushBack;

    public final Context context;

    /**
     * Number of minutes, or null for the fixed-choice layout.
     */
    public final Integer pushbackTime;

    public final JalleVexQueue queue;

    public PushBackTimeDialogListener(PushBack pushBack, Context context, Integer pushbackTime, JalleVexQueue queue)
    {
        this.pushBack = pushBack;
        this.context = context;
        this.pushbackTime = pushbackTime;
        this.queue = queue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        final View view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pushback_time_select, null);
        final LinearLayout layout = (LinearLayout)view.findViewById(R.id.pushback_layout);

        // The hour picker is added to the layout only when it has values, but it is always handed
        // to the positive button's listener.
        NumberPicker hourPicker = new NumberPicker(this.context);
        final NumberPicker minutesPicker = new NumberPicker(this.context);

        if (this.pushbackTime != null) {
            final String hour = this.context.getString(R.string.push_back_hour);
            final String hours = this.context.getString(R.string.push_back_hours);
            final String minutes = this.context.getString(R.string.push_back_minutes);
            final String minute = this.context.getString(R.string.push_back_minute);

            // Example: 135 minutes gives 2 hours and 15 minutes; 45 gives 0 hours and 45 minutes.
            final int numberOfHours = pushbackTime / 60;
            final int numberOfMinutes = pushbackTime % 60;

            String[] minutesValues;
            // Sized numberOfHours, so the labels run from 0 to numberOfHours - 1. With 135
            // minutes, the choices are 0 and 1 hours.
            String[] hourValues = new String[numberOfHours];

            if (numberOfHours > 0) {
                for (int i = 0; i < numberOfHours; ++i) {
                    // Index 1 gets the singular label; every other index, including 0, gets the
                    // plural one.
                    if (i == 1) {
                        hourValues[1] = "1 " + hour;
                    } else {
                        hourValues[i] = i + " " + hours;
                    }
                }
                hourPicker.setDisplayedValues(hourValues);
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(numberOfHours - 1);
                hourPicker.setValue(1);
                layout.addView(hourPicker);

                // A padded blank TextView puts space between the hour picker and the minute
                // picker.
                final TextView hourMinuteSeparator = new TextView(this.context);
                hourMinuteSeparator.setText(" ");
                hourMinuteSeparator.setPadding(15, 5, 15, 5);
                layout.addView(hourMinuteSeparator);
            }

            // Branches are tried in order on the total pushbackTime: under 5, under 10, then under
            // an hour (no whole hours), then an hour or more.
            if (pushbackTime < 5)
            {
                minutesValues = new String[1];
                // Negative values and 1 get the singular one-minute label. 0, 2, 3 and 4 show
                // their own count with the plural label.
                if (pushbackTime < 0 || pushbackTime == 1)
                {
                    minutesValues[0] = "1 " + minute;
                }
                else
                {
                    minutesValues[0] = pushbackTime + " " + minutes;
                }
                // A range of 0 to 0 leaves one fixed choice.
                minutesPicker.setMinValue(0);
                minutesPicker.setMaxValue(0);
            }
            else if (pushbackTime < 10)
            {
                minutesValues = new String[2];
                // Two choices, half the time and all of it, using integer halving: 7 gives 3 and 7
                // minutes.
                minutesValues[0] = (pushbackTime / 2) + " " + minutes;
                minutesValues[1] = pushbackTime + " " + minutes;
                minutesPicker.setMinValue(0);
                minutesPicker.setMaxValue(1);
            }
            else if (numberOfHours == 0)
            {
                // Five-minute steps below the total, then the total itself. With 23, the steps are
                // 5, 10, 15 and 20, and the last label is 23. With 25, the step equal to the total
                // is dropped, giving 5, 10, 15, 20 and 25.
                int numberOfMinuteValues = numberOfMinutes / 5;
                if (numberOfMinutes % 5 == 0)
                {
                    numberOfMinuteValues--;
                }
                minutesValues = new String[numberOfMinuteValues + 1];
                for (int i = 0; i < minutesValues.length; ++i)
                {
                    if (i == numberOfMinuteValues)
                    {
                        minutesValues[i] = pushbackTime + " " + minutes;
                    }
                    else
                    {
                        minutesValues[i] = ((i + 1) * 5) + " " + minutes;
                    }
                }
                minutesPicker.setMinValue(0);
                minutesPicker.setMaxValue(numberOfMinuteValues);
                // Starts in the middle: with 23 minutes, index 2, which shows 15.
                minutesPicker.setValue(numberOfMinuteValues / 2);
            }
            else if (numberOfHours > 0)
            {
                // With an hour or more, minutes are offered in fixed 10-minute steps from 0 to 50,
                // whatever the remainder is.
                minutesValues = new String[6];
                for (int i = 0; i < minutesValues.length; ++i)
                {
                    minutesValues[i] = (i * 10) + " " + minutes;
                }
                minutesPicker.setMinValue(0);
                minutesPicker.setMaxValue(5);
                minutesPicker.setValue(0);
            }
            else
            {
                CustomLog.e("JalleVex PushBack", "Couldn't create values for minutes picker");
                minutesValues = new String[1];
                minutesValues[0] = pushbackTime + " " + minutes;
                minutesPicker.setMinValue(0);
                minutesPicker.setMaxValue(0);
            }
            // Each branch sets a max of array length minus one, so the labels match the range
            // exactly. Disabling wrap stops the wheel from cycling from the last label back to the
            // first.
            minutesPicker.setWrapSelectorWheel(false);
            minutesPicker.setDisplayedValues(minutesValues);
            layout.addView(minutesPicker);
        } else {
            // Without a pushbackTime, fixed choices are offered: hours 0 to 4, starting at 1, and
            // minutes in quarter hours.
            String[] hourValues = new String[5];
            String hour = this.context.getString(R.string.push_back_hour);
            String hours = this.context.getString(R.string.push_back_hours);
            hourValues[0] = "0 " + hours;
            hourValues[1] = "1 " + hour;
            hourValues[2] = "2 " + hours;
            hourValues[3] = "3 " + hours;
            hourValues[4] = "4 " + hours;
            hourPicker.setDisplayedValues(hourValues);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(4);
            hourPicker.setValue(1);
            layout.addView(hourPicker);

            String[] minuteValues = new String[4];
            String minutes = this.context.getString(R.string.push_back_minutes);
            minuteValues[0] = "0 " + minutes;
            minuteValues[1] = "15 " + minutes;
            minuteValues[2] = "30 " + minutes;
            minuteValues[3] = "45 " + minutes;
            minutesPicker.setDisplayedValues(minuteValues);
            minutesPicker.setMinValue(0);
            minutesPicker.setMaxValue(3);
            layout.addView(minutesPicker);
        }

        // The cancel button has a null listener, so it only closes the dialog. The positive
        // listener gets this object and both pickers.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
        alert.setTitle(R.string.push_back_message)
            .setView(view)
            .setNegativeButton(R.string.queued_cancel, null)
            .setPositiveButton(R.string.push_back, new PushBackDialogClickListener(this, hourPicker, minutesPicker))
            .show();
    }

}
