/*
 * Runs one of seven dialog button actions set by the code given at construction: skip resource
 * choice, reopen a phone number dialog from one of three screens, accept the SMS disclaimer and
 * join, join a queue, or open the system location settings.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * One listener serves several dialogs. action picks the branch and fixes target's type, so a
 * mismatched pair throws ClassCastException. Actions outside 0 to 5 expect a
 * SettingsPhoneDialogClickListener.
 */
public final class MultiActionDialogListener implements DialogInterface.OnClickListener{

    public final int action;
    public final Object target;

    public MultiActionDialogListener(Object _target, int _action) {
        action = _action;
        target = _target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // Sets the same flag that a real resource pick sets, while leaving the fragment's
                // resource unchanged.
                CustomLog.i("AppointmentSelectFragment", "User elected to skip resource selection");
                ((AppointmentSelectFragment)target).userSelectedResource = true;
                break;

            case 1:
                ((AppointmentPhoneDialogClickListener)target).fragment.showPhoneNumberDialog();
                break;

            case 2:
                CustomLog.i("JalleVex JoinDialog", "User agreed to SMS disclaimer");
                JoinDialog joinDialog = (JoinDialog)target;
                CustomLog.i("JalleVex JoinDialog", "User agreed to SMS disclaimer");
                // commit writes synchronously before validateAndJoin, so the accepted disclaimer
                // is already stored when the join proceeds; mode 0 keeps the file private to this
                // app.
                joinDialog.getActivity().getSharedPreferences("SMSDisclaimer", 0).edit().putBoolean("SMSDisclaimer", true).commit();
                joinDialog.validateAndJoin();
                break;

            case 3:
                LocationSectionFragment.showPhoneNumberDialog(((PhoneNumberDialogClickListener)target).fragment);
                break;

            case 4:
                JoinQueuePhoneDialogClickListener listener = (JoinQueuePhoneDialogClickListener)target;
                // Retries the join with the queue id and transaction-type flag carried by the
                // phone-dialog listener that built this one.
                listener.mainActivity.onJoinQueueClicked(listener.queueId, listener.useTransactionType);
                break;

            case 5:
                Intent locationIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                ((FragmentActivity)target).startActivity(locationIntent);
                // Marks RadarFragment's nearby list for refresh; the settings activity starts on
                // its own and this method returns at once.
                RadarFragment.needsNearbyRefresh = true;
                break;

            default:
                ((SettingsPhoneDialogClickListener)target).fragment.showPhoneNumberDialog();
                break;
        }
    }

}
