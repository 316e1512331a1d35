/*
 * Handles the message-bundle reply for one location. On success, the location and its bundles go
 * through NearbyLocations.processLocationMessageBundle, and the result is added with
 * Constant.addLocation. On success or failure alike, if the location's kioskInfo asks for
 * transaction types before queues, its queues are then requested.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LocationBundleCallback implements Callback<NearbyLocations.MessageBundles>
{
    public final JalleVexLocation location;
    public final String serverHostname;

    //region Constructors (1)

    public LocationBundleCallback(JalleVexLocation location, String serverHostname)
    {
        this.location = location;
        this.serverHostname = serverHostname;
    }

    //endregion Constructors

    //region Public Methods (2)

    @Override
    public void onFailure(final Call<NearbyLocations.MessageBundles> call, final Throwable t)
    {
        CustomLog.e("LocatorService", "Couldn't retrieve message bundles for location " + location.id
                + " on server " + serverHostname + " - " + t.toString());

        if(this.location.kioskInfo != null && this.location.kioskInfo.showTransactionTypesBeforeQueues)
        {
            // The queue request uses location.server, not serverHostname, and passes no receiver.
            Kiosk.getQueuesFromLocation_Retrofit_Async(null, this.location.server, Long.toString(this.location.id));
        }
    }

    @Override
    public void onResponse(final Call<NearbyLocations.MessageBundles> call, final Response<NearbyLocations.MessageBundles> response)
    {
        final NearbyLocations.MessageBundles messageBundles = response.body();

        Constant.addLocation(NearbyLocations.processLocationMessageBundle(this.location, messageBundles));

        // The condition is the same as in onFailure, so the queue request happens whether or not
        // the bundles arrived.
        if(this.location.kioskInfo != null && this.location.kioskInfo.showTransactionTypesBeforeQueues)
        {
            Kiosk.getQueuesFromLocation_Retrofit_Async(null, this.location.server, Long.toString(this.location.id));
        }
    }

    //endregion Public Methods
}
