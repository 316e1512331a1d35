/*
 * Reacts to a dialog being cancelled according to the type fixed at construction: 0 refreshes an
 * AppointmentSelectFragment, and any other value asks the LocationFragment's activity for storage
 * permission.
 */
package com.jallevex.consumer.app;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public final class FragmentCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final Fragment fragment;

    /**
     * Standard constructor.
     * @param type - Which fragment we're listening on.
     */
    public FragmentCancelListener(final int type, final Fragment listeningFragment) {
	this.type = type;
	this.fragment = listeningFragment;
    }

    ///CLOVER:OFF
    @SuppressWarnings("PMD")
    @Override
    public void onCancel(final DialogInterface dialog) {
	switch(type) {
	// The fragment is cast to the class implied by the type value, so a mismatched pair throws
	// ClassCastException.
	case(0):
	    ((AppointmentSelectFragment)fragment).refreshWithSpinner();
	    break;
	default:
	    CustomLog.i("JalleVex LocationFragment", "Asking for external storage permission for osmdroid");
	    // The result comes back to the activity's permission callback with request code 2.
	    ActivityCompat.requestPermissions(((LocationFragment) fragment).getActivity(),
		    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
		    2);
	    break;
	}
    }
    ///CLOVER:ON
}
