/*
 * Opens the join dialog for one time block when its row is clicked. The dialog is built for the
 * fragment's queue, given the block and the fragment's resource, and put into the fragment
 * container on the back stack.
 */
package com.jallevex.consumer.app;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

public final class AppointmentClickListener implements View.OnClickListener {
    public final AppointmentSelectFragment.AppointmentAdapter adapter;
    public final AppointmentService.TimeBlock block;

    public AppointmentClickListener(AppointmentSelectFragment.AppointmentAdapter adapter, AppointmentService.TimeBlock block) {
        this.adapter = adapter;
        this.block = block;
    }

    @Override
    public final void onClick(View v) {
        JoinDialog dialog = JoinDialog.newInstance(this.adapter.fragment.queueID, false);
        dialog.setAppointment(this.block, this.adapter.fragment.resource);
        FragmentTransaction transaction = this.adapter.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // The back-stack name "join" is what QueueReceivedReceiver pops, inclusively, when the
        // queue turns out not to be active.
        transaction.replace(R.id.fragment_container, dialog, "join_dialog").addToBackStack("join").commit();
    }
}
