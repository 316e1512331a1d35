/*
 * Applies a wait-info reply to the cached queues and notifies an optional receiver; errors reach
 * the receiver's onQueueWaitInfoError as text.
 */
package com.jallevex.consumer.app;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class QueueWaitInfoCallback implements Callback<Kiosk.waitInfos>
{
    //region Fields (2)

    public final String server;
    public final Kiosk.GetQueueWaitInfoReceiver receiver;

    //endregion Fields

    //region Constructors (1)

    public QueueWaitInfoCallback(String server, Kiosk.GetQueueWaitInfoReceiver receiver)
    {
        this.server = server;
        this.receiver = receiver;
    }

    //endregion Constructors

    //region Public Methods (2)

    @Override
    public void onFailure(final Call<Kiosk.waitInfos> call, final Throwable t)
    {
        CustomLog.i("Queuely Kiosk API", "Retrofit get queue wait info failed for server " + this.server + " (" + t.toString() + ")");

        if(this.receiver != null)
        {
            this.receiver.onQueueWaitInfoError(t.toString());
        }
    }

    @Override
    public void onResponse(final Call<Kiosk.waitInfos> call, final Response<Kiosk.waitInfos> response)
    {
        CustomLog.i("Queuely Kiosk API", "Successfully retrieved queue wait info from server " + this.server);

        final Kiosk.waitInfos wis = response.body();
        // A non-2xx status, a missing body or a missing list each report "HTTP " plus the status
        // code, for example "HTTP 500", and leave the cache unchanged.
        if(!response.isSuccessful() || wis == null || wis.WaitInfoList == null)
        {
            if(this.receiver != null)
            {
                this.receiver.onQueueWaitInfoError("HTTP " + response.code());
            }
            return;
        }
        for(Kiosk.WaitInfo wi : wis.WaitInfoList)
        {
            // Each entry is matched to its cached queue by queueId.
            JalleVexQueue q = Constant.getQueue(wi.queueId);

            q.waitInfo = wi;
            // setValue is called on the received entry itself, which is the same object later
            // passed to the receiver inside the list.
            q.waitInfo.wTime.setValue();
            // Records when this queue's wait info was last refreshed, in local time.
            q.waitInfoUpdated = Calendar.getInstance();
            Constant.updateQueue(q);
        }

        if(this.receiver != null)
        {
            // Called only after every queue has been written back.
            this.receiver.onReceivedQueueWaitInfo(wis.WaitInfoList);
        }
    }

    //endregion Public Methods
}
