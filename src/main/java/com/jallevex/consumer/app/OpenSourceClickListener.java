/*
 * Shows the open source attribution layout in an alert dialog whenever the attached view receives
 * a touch event.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

public final class OpenSourceClickListener implements View.OnTouchListener
{
    public final AboutSectionFragment fragment;

    public final LayoutInflater inflater;

    public OpenSourceClickListener(final AboutSectionFragment fragment, final LayoutInflater inflater)
    {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        CustomLog.i("JalleVex AboutFragment", "User clicked on about open source attribution");

        // Inflated with a null parent; the dialog takes the view through setView.
        final View view = this.inflater.inflate(R.layout.open_source_attribution, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this.fragment.getActivity());
        alert.setView(view);
        alert.setNegativeButton(R.string.about_open_source_back, null);
        alert.show();

        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }

}
