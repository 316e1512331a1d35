/*
 * Connects the fields of AppointmentSelectFragment to the views of its inflated layout by ID, and
 * disconnects them again. The fragment's ButterKnife.bind call in onCreateView produces this
 * binding as the Unbinder that onDestroyView later calls.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppointmentSelectFragment_ViewBinding implements Unbinder {
    public AppointmentSelectFragment target;

    @UiThread
    public AppointmentSelectFragment_ViewBinding(AppointmentSelectFragment target, View source) {
        this.target = target;
        target.swipeRefreshLayout = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.dateLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.appointment_select_date_layout, "field 'dateLayout'", LinearLayout.class);
        target.appointmentGrid = (GridView) Utils.findRequiredViewAsType(source, R.id.appointment_grid, "field 'appointmentGrid'", GridView.class);
        target.date = (TextView) Utils.findRequiredViewAsType(source, R.id.appointment_selector_date, "field 'date'", TextView.class);
        target.dayOfWeek = (TextView) Utils.findRequiredViewAsType(source, R.id.appointment_selector_day_of_week, "field 'dayOfWeek'", TextView.class);
        target.emptyView = (TextView) Utils.findRequiredViewAsType(source, R.id.appointment_select_none, "field 'emptyView'", TextView.class);
        target.transactionTypeTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.appointment_select_transaction_type, "field 'transactionTypeTextView'", TextView.class);
        target.resourceTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.appointment_select_resource, "field 'resourceTextView'", TextView.class);
        target.previousDay = (ImageView) Utils.findRequiredViewAsType(source, R.id.appointment_select_previous, "field 'previousDay'", ImageView.class);
        target.nextDay = (ImageView) Utils.findRequiredViewAsType(source, R.id.appointment_select_next, "field 'nextDay'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        AppointmentSelectFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.swipeRefreshLayout = null;
        target.dateLayout = null;
        target.appointmentGrid = null;
        target.date = null;
        target.dayOfWeek = null;
        target.emptyView = null;
        target.transactionTypeTextView = null;
        target.resourceTextView = null;
        target.previousDay = null;
        target.nextDay = null;
    }
}
