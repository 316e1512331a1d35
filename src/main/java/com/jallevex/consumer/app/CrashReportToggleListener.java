/*
 * Reacts to the crash-report switch by saving the new state first. Turning it on initializes
 * Firebase for the application and starts Crashlytics; turning it off only shows a dialog message
 * and stops nothing here.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CompoundButton;

import com.google.firebase.FirebaseApp;

public final class CrashReportToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final Context context;

    public CrashReportToggleListener(Context _context) {
        context = _context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Constant.setCrashReportState(context, isChecked);
        if (isChecked) {
            FirebaseApp.initializeApp(JalleVexApplication.instance);
            JalleVexApplication.startCrashlytics();
        } else {
            (new AlertDialog.Builder(context)).setMessage(R.string.settings_disabled_crash_reporting).show();
        }
    }

}
