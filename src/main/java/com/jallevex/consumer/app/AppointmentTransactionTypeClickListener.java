/*
 * Handles a choice in the appointment transaction-type dialog. The tapped entry is converted and
 * stored on the owning appointment fragment, its description is shown when the fragment has a
 * label for it, and the fragment is then refreshed.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class AppointmentTransactionTypeClickListener implements DialogInterface.OnClickListener {
    public final AppointmentSelectFragment fragment;
    public final List types;

    public AppointmentTransactionTypeClickListener(AppointmentSelectFragment af, List types) {
        this.fragment = af;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row index, so this list must be in the same order as the items the
        // dialog shows.
        AppointmentService.TransactionTypesForResources selectedType = (AppointmentService.TransactionTypesForResources) types.get(which);
        fragment.transactionType = TransactionType.fromAppointmentTransactionType(selectedType);

        if (fragment.transactionType != null) {
            if (fragment.transactionTypeTextView != null) {
                fragment.transactionTypeTextView.setText(fragment.transactionType.getDescription());
                fragment.transactionTypeTextView.setVisibility(View.VISIBLE);
            }
        }
        fragment.refreshWithSpinner();
    }
}
