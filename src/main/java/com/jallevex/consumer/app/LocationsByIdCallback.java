/*
 * Processes one server's list of merchant locations. Each location is tagged with the server, and
 * the id-to-server mapping is stored. Duplicates are then dropped, missing classifiers become an
 * empty list, and missing coordinates are geocoded from the address. For each distinct location,
 * the kiosk and app message tables are requested in English. A location whose merchant has a
 * non-empty indirect id waits for its message bundles, while any other location is stored and
 * passed to the receiver at once.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LocationsByIdCallback implements Callback<Kiosk.MerchantLocations> {
    public final String server;
    public final NearbyLocations.GetMessageTableEventReceiver messageTableReceiver;
    public final Kiosk.GetLocationsEventReceiver locationsReceiver;
    /**
     * Text describing the request, used only in error log lines.
     */
    public final String locationsSource;

    public LocationsByIdCallback(Kiosk.GetLocationsEventReceiver receiver, NearbyLocations.GetMessageTableEventReceiver messageTableReceiver, String server, String locationsSource) {
        this.server = server;
        this.messageTableReceiver = messageTableReceiver;
        this.locationsReceiver = receiver;
        this.locationsSource = locationsSource;
    }

    @Override
    public void onResponse(Call<Kiosk.MerchantLocations> call, Response<Kiosk.MerchantLocations> response) {
        CustomLog.i("JalleVex Kiosk API", "Successfully retrieved nearby locations from " + server);
        Kiosk.MerchantLocations merchantLocations = response.body();
        // A null body ends processing, so no message tables are requested and no receiver is
        // called.
        if (merchantLocations == null) {
            CustomLog.e("JalleVex Kiosk API", "Could not retrieve locations " + locationsSource);
            return;
        }

        HashMap<Long, String> locationServerMap = new HashMap<>();
        // Mapping runs over the full list before deduplication, so repeated ids just overwrite the
        // same map entry.
        for (JalleVexLocation location : merchantLocations.locations) {
            locationServerMap.put(location.id, server);
            location.server = server;
        }
        Constant.addLocationServerMappings(locationServerMap);

        // The set removes duplicates by JalleVexLocation equality, so each location is geocoded and
        // requested only once.
        HashSet<JalleVexLocation> locationsSet = new HashSet<>(merchantLocations.locations);

        for (JalleVexLocation location : locationsSet) {
            if (location.classifiers == null) {
                location.classifiers = new ArrayList<>();
            }

            if (location.location != null && location.location.address != null
                    && (location.location.latitude == null || location.location.longitude == null)) {
                // Set the latitude and longitude from the address
                // in case the reply from the server didn't include them
                location.geocodeLatitudeAndLongitude();
            }
        }

        for (JalleVexLocation location : locationsSet) {
            NearbyLocations.getConsumerKioskMessageTable(location, "en", messageTableReceiver);
            NearbyLocations.getConsumerAppMessageTable(location, "en", messageTableReceiver);

            if (location.merchant != null && location.merchant.indirectId != null && !location.merchant.indirectId.isEmpty()) {
                // The location is neither stored nor reported here; MessageBundlesCallback
                // receives this instance and the location.
                Kiosk.getJalleVexAPI(server).getMessageBundles(location.merchant.indirectId)
                        .enqueue(new MessageBundlesCallback(this, location));
            } else {
                Constant.addLocation(location);

                // The receiver may be null, in which case locations are stored without any
                // notification.
                if (locationsReceiver != null) {
                    locationsReceiver.onReceivedNearbyLocation(server, location);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Kiosk.MerchantLocations> call, Throwable t) {
        CustomLog.e("JalleVex Kiosk API", "Could not retrieve locations " + locationsSource);
        CustomLog.e("JalleVex Kiosk API", t.toString());
    }
}
