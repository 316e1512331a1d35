/*
 * Records the user's answer to the crash-report prompt; the answer is fixed when the listener is
 * built, so each dialog button gets its own instance and the clicked button index is not
 * consulted.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class CrashReportConsentListener implements DialogInterface.OnClickListener {
    public CrashReportConsentListener(final MainActivity activity, final int choice) {
	this.choice = choice;
	this.activity = activity;
    }
    public final int choice;
    public final MainActivity activity;

    ///CLOVER:OFF
    @SuppressWarnings("PMD")
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
	// Choice 0 stores false; any other value stores true.
	switch(choice) {
	case(0):
	    CustomLog.i("JalleVex Main Activity", "User disagreed to crash reports");
	    Constant.setCrashReportState(activity, false);
	    break;
	default:
	    CustomLog.i("JalleVex Main Activity", "User agreed to crash reports");
	    Constant.setCrashReportState(activity, true);
	    break;
	}
    }
    ///CLOVER:ON
}
