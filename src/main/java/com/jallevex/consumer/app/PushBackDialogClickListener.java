/*
 * Handles the OK press of the push-back dialog. It reads hours and minutes from two number pickers
 * and sends a push-back request for the dialog's queue. The request uses the queue's server, the
 * WSSID mapped to that server and the web socket's consumer session id. It then shows a blocking
 * progress dialog, stored on the same pushBack object that is passed to the request as its
 * receiver.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.jallevex.consumer.app.ws.WebSocket;

// Listener for OK button on PushBack dialog
public final class PushBackDialogClickListener implements DialogInterface.OnClickListener {

    public final PushBackTimeDialogListener timeDialogListener;
    public final NumberPicker hoursPicker;
    public final NumberPicker minutesPicker;

    public PushBackDialogClickListener(PushBackTimeDialogListener timeDialogListener, NumberPicker hoursPicker, NumberPicker minutesPicker) {
        this.timeDialogListener = timeDialogListener;
        this.hoursPicker = hoursPicker;
        this.minutesPicker = minutesPicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JalleVexQueue queue = this.timeDialogListener.queue;
        // Gives null when the server has no entry in the map. The value is passed to the request
        // as it is.
        String WSSID = Constant._mapServerHostnameToWSSID.get(queue.server);
        // The minutes picker's label gives its minutes ("15 minutes" is 15): hours 1 and "30
        // minutes" give 60 + 30 = 90.
        int timeToPushBack = Integer.parseInt(minutesPicker.getDisplayedValues()[minutesPicker.getValue()].split(" ")[0]);
        // The hours picker's value counts as whole hours: 2 hours with "15 minutes" gives 2 * 60 +
        // 15 = 135.
        timeToPushBack += hoursPicker.getValue() * 60;   // convert timeToPushBack to minutes

        CustomLog.i("JalleVex PushBack", "Pushing back " + timeToPushBack + " minutes");
        // The request is sent asynchronously, so it may already be in flight while the progress
        // dialog below is built and shown.
        Kiosk.pushBack_Retrofit_Async(this.timeDialogListener.pushBack, queue.server, WSSID, Long.toString(queue.id), WebSocket.instance(this.timeDialogListener.queue.server).consumerSessionId, timeToPushBack);
        this.timeDialogListener.pushBack.progressDialog = new ProgressDialog(this.timeDialogListener.context);
        this.timeDialogListener.pushBack.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.timeDialogListener.pushBack.progressDialog.setTitle(this.timeDialogListener.context.getString(R.string.push_back_in_progress));
        // The dialog cannot be canceled and is indeterminate, so the user cannot dismiss it and
        // sees no progress amount while the request runs.
        this.timeDialogListener.pushBack.progressDialog.setCancelable(false);
        this.timeDialogListener.pushBack.progressDialog.setIndeterminate(true);
        this.timeDialogListener.pushBack.progressDialog.show();
    }
}
