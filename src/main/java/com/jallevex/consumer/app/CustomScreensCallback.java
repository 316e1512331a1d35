/*
 * Handles the reply to a custom kiosk screen request. Each returned screen is stamped with this
 * request's location ID, server name, transaction type ID and queue ID, the list is cached on the
 * matching stored location, and the receiver gets the list. A missing body or a transport failure
 * gives the receiver null instead.
 */
package com.jallevex.consumer.app;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CustomScreensCallback implements Callback<Kiosk.CustomKioskScreens> {
    public final String serverName;
    public final long locationId;
    public final Long transactionTypeId;
    public final Integer queueId;
    public final Kiosk.GetCustomKioskScreensEventReceiver eventReceiver;

    public CustomScreensCallback(String server, long locationId, Long transactionTypeID, Integer queueId, Kiosk.GetCustomKioskScreensEventReceiver receiver) {
        this.serverName = server;
        this.locationId = locationId;
        this.transactionTypeId = transactionTypeID;
        this.queueId = queueId;
        this.eventReceiver = receiver;
    }

    @Override
    public final void onFailure(Call<Kiosk.CustomKioskScreens> call, Throwable t) {
        CustomLog.e("JalleVex Kiosk API", "Failed to get custom screens from " + serverName + " - " + t.toString());
        if (this.eventReceiver != null) {
            this.eventReceiver.customKioskScreens(null);
        }
    }

    @Override
    public final void onResponse(Call<Kiosk.CustomKioskScreens> call, Response<Kiosk.CustomKioskScreens> response) {
        if (response.body() == null) {
            // Example: a reply with code 404 and no body becomes IllegalStateException "HTTP 404",
            // and the receiver then gets null.
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        CustomLog.i("JalleVex Kiosk API", "Successfully retrieved custom screens from server " + this.serverName);
        List<Kiosk.CustomKioskScreen> screens = response.body().customKioskScreens;
        // customKioskScreens must be non-null here. An empty list is cached and passed on as it
        // is, unlike the null sent on failure.
        for (Kiosk.CustomKioskScreen screen : screens) {
            screen.screenId = this.locationId;
            screen.screenKey = this.serverName;
            screen.transactionTypeID = this.transactionTypeId;
            // The queue ID is stored in displayOrder; a null Integer stays null.
            screen.displayOrder = this.queueId;
        }
        JalleVexLocation location = Constant.getLocation(this.locationId);
        // Screens are cached only on a location already held in Constant; otherwise they reach the
        // receiver alone.
        if (location != null) {
            location.customScreens = screens;
        }
        if (this.eventReceiver != null) {
            this.eventReceiver.customKioskScreens(screens);
        }
    }
}
