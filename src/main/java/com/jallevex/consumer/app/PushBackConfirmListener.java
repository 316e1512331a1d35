/*
 * Confirms a push back for one queue. The click gathers the websocket id mapped to the queue's
 * server, the queue id and that server's current consumer session id. It then starts the
 * asynchronous push back request with the PushBack object as receiver and shows a non-cancelable
 * progress dialog stored on that object.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jallevex.consumer.app.ws.WebSocket;

public final class PushBackConfirmListener implements DialogInterface.OnClickListener
{
    public final PushBack pushBack;

    public final JalleVexQueue queue;

    public final Context context;

    public PushBackConfirmListener(PushBack pushBack, JalleVexQueue queue, Context context)
    {
        this.pushBack = pushBack;
        this.queue = queue;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The websocket id and the session id both come from state kept per server hostname.
        String wssid = Constant._mapServerHostnameToWSSID.get(this.queue.server);
        String queueID = Long.toString(this.queue.id);
        String sessionID = WebSocket.instance(this.queue.server).consumerSessionId;
        // The request is started before the dialog is built; the delay it sends is the
        // pushbackTime held by pushBack.
        Kiosk.pushBack_Retrofit_Async(
                this.pushBack,
                this.queue.server,
                wssid,
                queueID,
                sessionID,
                this.pushBack.pushbackTime);

        //UI cues so it's apparent something is happening while push back is processed
        this.pushBack.progressDialog = new ProgressDialog(this.context);
        // The dialog is stored on pushBack, where other code can reach it. setCancelable(false)
        // means the back button cannot close it.
        this.pushBack.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.pushBack.progressDialog.setTitle(this.context.getString(R.string.push_back_in_progress));
        this.pushBack.progressDialog.setCancelable(false);
        // An indeterminate bar with null number and percent formats shows motion without any count
        // text.
        this.pushBack.progressDialog.setIndeterminate(true);
        this.pushBack.progressDialog.setProgressNumberFormat(null);
        this.pushBack.progressDialog.setProgressPercentFormat(null);
        this.pushBack.progressDialog.show();
    }
}
