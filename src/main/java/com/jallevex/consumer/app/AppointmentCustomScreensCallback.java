/*
 * Handles the reply to a request for a location's appointment custom kiosk screens. A network
 * failure, an error status or an empty body reports null to the receiver. A good reply keeps only
 * the screens that fit the requested transaction type and stamps each with the location ID, server
 * URL and queue ID. It then stores the list on the cached location and hands it to the receiver.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppointmentCustomScreensCallback implements Callback<Kiosk.CustomKioskScreens> {
    public final String serverUrl;
    public final Long transactionTypeId;
    public final long locationId;
    public final Integer queueId;
    public final Kiosk.GetAppointmentCustomKioskScreensEventReceiver receiver;

    public AppointmentCustomScreensCallback(String serverUrl, long locationId, Long transactionTypeId, Integer queueId, Kiosk.GetAppointmentCustomKioskScreensEventReceiver receiver) {
        this.serverUrl = serverUrl;
        this.transactionTypeId = transactionTypeId;
        this.locationId = locationId;
        this.queueId = queueId;
        this.receiver = receiver;
    }

    @Override
    public void onFailure(Call<Kiosk.CustomKioskScreens> call, Throwable t) {
        CustomLog.e("JalleVex Kiosk API", "Failed to get appointment custom screens from " + serverUrl + " - " + t.toString());
        if (receiver != null) {
            receiver.appointmentCustomKioskScreens(null);
        }
    }

    @Override
    public void onResponse(Call<Kiosk.CustomKioskScreens> call, Response<Kiosk.CustomKioskScreens> response) {
        // A null body counts as a failure even with a 2xx code, so every failure gives the
        // receiver null. A good reply where no screen applies gives an empty list instead.
        if (!response.isSuccessful() || response.body() == null) {
            CustomLog.e("JalleVex Kiosk API", "Failed to get appointment custom screens from " + serverUrl + " - HTTP " + response.code());
            if (receiver != null) {
                receiver.appointmentCustomKioskScreens(null);
            }
            return;
        }
        CustomLog.i("JalleVex Kiosk API", "Successfully retrieved appointment custom screens from server " + serverUrl);
        List<Kiosk.CustomKioskScreen> screens = response.body().customKioskScreens;
        ArrayList<Kiosk.CustomKioskScreen> validScreens = new ArrayList<>();
        // Example: with transactionTypeId 7, screens with type IDs null, 7 and 9 leave the first
        // two. If transactionTypeId is null, only screens with no type ID stay, since equals is
        // false for a null argument.
        for (Kiosk.CustomKioskScreen screen : screens) {
            // Ignore all screens which are specific to a certain transaction type,
            // unless we are actually dealing with that transaction type
            if (screen.transactionTypeID == null || screen.transactionTypeID.equals(transactionTypeId)) {
                // Set location ID
                screen.screenId = locationId;
                // Add server URL
                screen.screenKey = serverUrl;

                // Override queue ID to map back to a queue object
                screen.displayOrder = queueId;

                validScreens.add(screen);
            }
        }

        // Save the custom kiosk screens
        JalleVexLocation location = Constant.getLocation(locationId);
        // If the location isn't in the shared cache, the screens still reach the receiver but are
        // not stored anywhere.
        if (location != null) {
            location.appointmentCustomScreens = validScreens;
        }

        if (receiver != null) {
            receiver.appointmentCustomKioskScreens(validScreens);
        }
    }
}
