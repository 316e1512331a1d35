/*
 * Runs after one of several phone-number or appointment dialogs closes, with mode choosing the
 * fragment type and the action. Mode 1 refreshes the appointment selection. Every other mode
 * checks Constant._strTelephoneNumber: if it is missing or empty, the user closed without entering
 * a phone, so the fragment's back stack is popped.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    //region Fields (2)

    public final int mode;
    public final Fragment fragment;

    //endregion Fields

    //region Constructors (1)

    public DialogDismissListener(int mode, Fragment fragment)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onDismiss(final DialogInterface dialogInterface)
    {
        // The fragment must match the cast for its mode, or a ClassCastException is thrown:
        // AppointmentFragment for 0, AppointmentSelectFragment for 1, LocationSectionFragment for
        // 2 and SettingsFragment for any other value.
        switch(mode)
        {
            case 0:
                AppointmentFragment apptFrag = (AppointmentFragment)fragment;
                // A number already held in Constant, even one saved before this dialog, leaves the
                // fragment in place.
                if(Constant._strTelephoneNumber == null || Constant._strTelephoneNumber.isEmpty())
                {
                    //--  User not entering phone number, go back
                    CustomLog.i("AppointmentFragment", "user didn't want to enter phone to get appointments, so we're going back");
                    // getFragmentManager returns null once the fragment is no longer attached;
                    // only mode 0 logs that case.
                    if(apptFrag.getFragmentManager() != null)
                    {
                        apptFrag.getFragmentManager().popBackStack();
                    }
                    else
                    {
                        CustomLog.i("AppointmentFragment", "Null fragment manager when dismissing phone number dialog");
                    }
                }
                break;
            case 1:
                ((AppointmentSelectFragment)fragment).refreshWithSpinner();
                break;
            case 2:
                LocationSectionFragment lsf = (LocationSectionFragment)fragment;
                if(Constant._strTelephoneNumber == null || Constant._strTelephoneNumber.isEmpty())
                {
                    //--  User not entering phone number, go back
                    CustomLog.i("Queuely LSF", "user didn't want to enter phone in settings, so we're going back");
                    if(lsf.getFragmentManager() != null)
                    {
                        lsf.getFragmentManager().popBackStack();
                    }
                }
                break;
            default:
                SettingsFragment settingsF = (SettingsFragment)fragment;
                if(Constant._strTelephoneNumber == null || Constant._strTelephoneNumber.isEmpty())
                {
                    //--  User not entering phone number, go back
                    CustomLog.i("SettingsFragment", "user didn't want to enter phone in settings, so we're going back");
                    if(settingsF.getFragmentManager() != null)
                    {
                        settingsF.getFragmentManager().popBackStack();
                    }
                }
                break;
        }
    }

    //endregion Public Methods
}
