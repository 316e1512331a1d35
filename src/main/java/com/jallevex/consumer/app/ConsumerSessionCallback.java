/*
 * Handles the reply to a consumer session ID request for one server and reports the outcome to an
 * optional receiver as (sessionId, server, error). Only a non-empty ID with no rootCauseType
 * yields a session. That ID is first stored in Constant.mapServerHostnameToSessionID under the
 * server and then passed on. An invalid WSSID (rootCauseType "WSSIDException") starts a WSSID
 * refresh with a ConsumerSessionWssidReceiver that holds this callback, and the receiver is not
 * called on that path. Every other outcome gives a null session, with the error text or null.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConsumerSessionCallback implements Callback<Kiosk.ConsumerSessionIDResponse>
{
    //region Fields (3)

    public final String server;
    public final Kiosk.GetConsumerSessionIDReceiver receiver;
    public final String requestId;

    //endregion Fields

    //region Constructors (1)

    public ConsumerSessionCallback(String server, Kiosk.GetConsumerSessionIDReceiver receiver, String requestId)
    {
        this.server = server;
        this.receiver = receiver;
        this.requestId = requestId;
    }

    //endregion Constructors

    //region Public Methods (2)

    @Override
    public void onFailure(final Call<Kiosk.ConsumerSessionIDResponse> call, final Throwable t)
    {
        // Failure is logged and passed to the receiver as the error argument.
        CustomLog.e("Queuely Kiosk API", "Retrofit get consumer ID error on server " + this.server);
        CustomLog.e("Queuely Kiosk API", t.toString());
        if(this.receiver != null)
        {
            this.receiver.OnReceivedConsumerSessionId(null, this.server, t.toString());
        }
    }

    @Override
    public void onResponse(final Call<Kiosk.ConsumerSessionIDResponse> call, final Response<Kiosk.ConsumerSessionIDResponse> response)
    {
        CustomLog.i("Queuely Kiosk API", "Successfully called get consumer ID on " + this.server);

        Kiosk.ConsumerSessionIDResponse cid = response.body();
        if(cid == null)
        {
            // An empty body, as from an error HTTP status, is reported with a null session and a
            // null error. The receiver therefore cannot tell it apart from an empty ID.
            CustomLog.e("Queuely Kiosk API", "GetConsumerSessionID empty response body, HTTP " + response.code());
            if(this.receiver != null)
            {
                this.receiver.OnReceivedConsumerSessionId(null, this.server, null);
            }
            return;
        }
        // The null check comes first because equals is called on the field.
        if(cid.rootCauseType != null && cid.rootCauseType.equals("WSSIDException"))
        {
            Wssid.getWSSID_Retrofit_Async(new ConsumerSessionWssidReceiver(this), this.server);
            CustomLog.i("Queuely Kiosk API", "GetConsumerSessionID Bad WSSID, getting new one and retrying");
        }
        else
        {
            if(cid.rootCauseType != null)
            {
                CustomLog.e("Queuely Kiosk API", "GetConsumerSessionID Error: " + cid.rootCauseType);
                if(this.receiver != null)
                {
                    // The rootCauseType string itself is passed as the error text.
                    this.receiver.OnReceivedConsumerSessionId(null, this.server, cid.rootCauseType);
                }
            }
            else if(cid.sessionID == null || cid.sessionID.isEmpty())
            {
                // A null or empty ID is reported with no session and no error text.
                CustomLog.e("Queuely Kiosk API", "Empty consumer session ID");
                if(this.receiver != null)
                {
                    this.receiver.OnReceivedConsumerSessionId(null, this.server, null);
                }
            }
            else
            {
                // The ID is stored before the receiver is called, so the map already holds it when
                // the receiver runs.
                Constant.mapServerHostnameToSessionID.put(this.server, cid.sessionID);

                if(this.receiver != null)
                {
                    this.receiver.OnReceivedConsumerSessionId(cid.sessionID, this.server, null);
                }
            }

        }

    }

    //endregion Public Methods
}
