/*
 * Handles a tap in the resource-choice dialog: it stores the chosen resource on the owning
 * appointment fragment and marks the choice as made. It shows the resource's description when the
 * fragment's text view exists, then refreshes the fragment behind a spinner.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;
import android.view.View;

import java.util.List;

public final class AppointmentResourceClickListener implements DialogInterface.OnClickListener{

    public final AppointmentSelectFragment fragment;
    public final List resources;

    public AppointmentResourceClickListener(AppointmentSelectFragment _fragment, List list) {
        fragment = _fragment;
        resources = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.userSelectedResource = true;
        // which is the tapped row's index, so this list must be in the same order as the dialog's
        // rows; the cast throws if an element is not a Resource.
        fragment.resource = (AppointmentService.Resource)resources.get(which);
        CustomLog.i("AppointmentSelectFragment", (new StringBuilder()).append("User selected resource with id ").append(fragment.resource.id).append(": ").append(fragment.resource.description).toString());
        if (fragment.resourceTextView != null) {
            fragment.resourceTextView.setText(fragment.resource.description);
            fragment.resourceTextView.setVisibility(View.VISIBLE);
        }
        fragment.refreshWithSpinner();
    }
}
