/*
 * Shows the result of a confirmation-email request. When the appointment service reports back, it
 * logs the locale and shows a cancelable dialog on the activity, titled with the email-sent
 * message.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;

public final class ConfirmationEmailDialogReceiver implements AppointmentService.ConfirmationEmailReceiver {

	public final MainActivity activity;
	
	public final String locale;
	
	public ConfirmationEmailDialogReceiver(MainActivity activity, String locale) {
		this.activity = activity;
		this.locale = locale;
	}
	
	@Override
	public void confirmation(String errorCode) {
		CustomLog.i("JalleVex Main Activity", "Sent confirmation email with locale " + locale);
		new AlertDialog.Builder(activity)
			.setTitle(R.string.main_appointment_email_sent)
			.setCancelable(true)
			.create().show();
	}
}
