/*
 * When the user confirms leaving a queue, shows a progress dialog that cannot be cancelled on the
 * summon fragment and sends the leave request for that fragment's queue. The WSSID and consumer
 * session ID are read from the Constant maps keyed by the queue's server, and the stored phone
 * number is sent with them.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public final class LeaveQueueConfirmListener implements DialogInterface.OnClickListener
{
    //region Fields (1)

    public final SummonFragment.NotComingButtonClickListener listener;

    //endregion Fields

    //region Constructors (1)

    public LeaveQueueConfirmListener(SummonFragment.NotComingButtonClickListener listener)
    {
        this.listener = listener;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is kept in the fragment's progressDialog field, so the fragment's code can
        // reach it after this method returns.
        this.listener.summonFragment.progressDialog = new ProgressDialog(this.listener.summonFragment.getActivity());
        this.listener.summonFragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.listener.summonFragment.progressDialog.setTitle(this.listener.summonFragment.getString(R.string.queued_leaving_queue));
        this.listener.summonFragment.progressDialog.setCancelable(false);
        this.listener.summonFragment.progressDialog.setIndeterminate(true);
        // With indeterminate mode and both formats set to null, only the title and an animated bar
        // are shown, with no count or percentage.
        this.listener.summonFragment.progressDialog.setProgressNumberFormat(null);
        this.listener.summonFragment.progressDialog.setProgressPercentFormat(null);
        this.listener.summonFragment.progressDialog.show();

        // The handler is an inner class bound to this particular summon fragment instance.
        final Kiosk.LeaveQueueReceiver receiver = this.listener.summonFragment.new LeaveQueueEventHandler();
        Kiosk.leaveQueue_Retrofit_Async(receiver, this.listener.summonFragment.queue.server, Constant._mapServerHostnameToWSSID.get(this.listener.summonFragment.queue.server),
                                        this.listener.summonFragment.queueId.toString(), Constant._strTelephoneNumber, Constant.mapServerHostnameToSessionID.get(this.listener.summonFragment.queue.server));
    }

    //endregion Public Methods
}
