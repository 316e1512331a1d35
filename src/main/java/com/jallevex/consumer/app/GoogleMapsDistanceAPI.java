/*
 * Decides when to ask the Google Maps Distance Matrix web service for the travel time from the
 * user's last known location to a queue's location, and shows a travel-time notification.
 * checkDistanceAPI passes each wait-time update through a series of guards that read per-queue
 * static maps keyed by queue ID. When all guards pass, it records the current time and location
 * and calls getDistance. getDistance builds the Retrofit service on first use and enqueues an
 * asynchronous XML request, handing DistanceMatrixCallback the wait, destination and queue ID.
 * showTravelTimeNotification adds the queue to notifiedIds, which makes later checks for it return
 * at once, and drops its stored wait, detail and location. All of this state is static and shared
 * by every caller in the process.
 */
package com.jallevex.consumer.app;

import android.content.Context;
import android.location.Location;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class GoogleMapsDistanceAPI {

    public final static String TAG = "GoogleMapsDistanceAPI";
    public final static String GMAPS_DISTANCE_URL = "https://maps.googleapis.com/";
    /**
     * Sent as the key query parameter on every Distance Matrix request.
     */
    public final static String API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    /**
     * Passed as the units parameter, which selects imperial units for the text fields of the
     * response.
     */
    public final static String UNITS = "imperial";

    /**
     * Queue IDs already notified; checkDistanceAPI returns immediately for these, and nothing in
     * this class removes entries.
     */
    public final static HashSet<Long> notifiedIds = new HashSet<>();
    /**
     * Time of the last request per queue, used for the 10-minute throttle;
     * showTravelTimeNotification does not clear it.
     */
    public final static HashMap<Long, Calendar> lastCheckTimes = new HashMap<>();
    /**
     * Last recorded wait per queue; checkDistanceAPI compares each new wait against it.
     */
    public final static HashMap<Long, Integer> estimatedWaitTimes = new HashMap<>();
    public final static HashMap<Long, String> travelTimeDetails = new HashMap<>();
    /**
     * Location at the last request per queue, used for the one-mile movement threshold.
     */
    public final static HashMap<Long, Location> lastCheckLocations = new HashMap<>();

    /**
     * Created on the first getDistance call that has a destination, then reused for every later
     * request.
     */
    public static GoogleMapsDistanceInterface distanceService;

    public static void showTravelTimeNotification(long queueID, String travelTimeDetail) {
        JalleVexApplication.sendEvent("ShownTravelTimeNotification", Long.toString(queueID));

        // Marking the queue first means any later checkDistanceAPI call for it stops at the first
        // guard.
        notifiedIds.add(queueID);
        estimatedWaitTimes.remove(queueID);
        travelTimeDetails.remove(queueID);
        lastCheckLocations.remove(queueID);

        // The title falls back to the generic string when either the queue or its location is not
        // found; otherwise it names the location's description.
        Context context = JalleVexApplication.getContext();
        String title = context.getString(R.string.travel_time_generic);
        JalleVexQueue queue = Constant.getQueue(queueID);
        if (queue != null) {
            JalleVexLocation location = Constant.getLocation(queue.locationID);
            if (location != null)
                title = context.getString(R.string.travel_time_custom, location.description);
        }
        String content = context.getString(R.string.travel_time_detail, travelTimeDetail);
        Constant.displayNotification(context,
                Constant.Notifications.Personal_Distance,
                R.drawable.q_icon,
                title,
                content,
                true,
                "personal_distance",
                queueID,
                1);
    }

    /**
     * Determines whether we should query Google Maps for the distance to the queue
     *
     * @param queueID             The ID of the queue that changed
     * @param estimatedWaitString The new estimated wait time for the queue
     * @param units               The units in which the estimated wait time is.
     */
    public static void checkDistanceAPI(long queueID, String estimatedWaitString, String units) {
        if (notifiedIds.contains(queueID)) {
            return;
        }

        // A non-integer string throws NumberFormatException here, before any state is changed.
        int estimatedWait = Integer.parseInt(estimatedWaitString);
        // Only waits given in "min" are filtered by size; with any other unit string, small values
        // continue to the checks below.
        if (units.equals("min") && estimatedWait < 10) {
            return;
        }

        // If it has been set, check the last estimated wait time
        Integer lastEstimatedWait = estimatedWaitTimes.get(queueID);
        // For example, with a last wait of 20, a new wait of 22 (a difference under 5) or 15 (a
        // drop) shows the notification with the stored detail. A new wait of 45, more than double,
        // skips the recheck. A new wait of 30 falls through to the location and time checks.
        if (lastEstimatedWait != null) {
            if ((Math.abs(estimatedWait - lastEstimatedWait) < 5) || lastEstimatedWait > estimatedWait) {
                String details = travelTimeDetails.get(queueID);
                showTravelTimeNotification(queueID, details);
                return;
            } else if (lastEstimatedWait * 2 < estimatedWait) {
                CustomLog.i(TAG, "Not rechecking travel time because the estimated wait time is greater than 2x travel time");
                return;
            }
        }

        // If it has been set, check the last location
        Location lastLocation = lastCheckLocations.get(queueID);
        Location currentLocation = MyLocationListener.instance()._lastUpdatedLocation;
        if (lastLocation != null && currentLocation.distanceTo(lastLocation) < 1609.34F) { // 1609.34 m = 1 mile
            CustomLog.i(TAG, "Not rechecking travel time because the user has not moved far enough");
            return;
        }

        // If it has been set, check the last time we asked Google Maps
        Calendar now = Calendar.getInstance();
        // Requests for the same queue are kept at least 10 minutes apart; for example, a check 4
        // minutes after the last one returns here.
        Calendar lastCheckTime = lastCheckTimes.get(queueID);
        if (lastCheckTime != null) {
            long timeElapsed = now.getTimeInMillis() - lastCheckTime.getTimeInMillis();
            // 600000 ms = 10 minutes
            if (timeElapsed < 600000L) {
                CustomLog.i(TAG, "Not rechecking travel time because it has only been "
                        + timeElapsed + "ms since last checked");
                return;
            }
        }

        // Time and location are recorded before the request is sent, so both throttles apply even
        // if the request later fails or is never sent.
        lastCheckTimes.put(queueID, now);
        lastCheckLocations.put(queueID, currentLocation);
        getDistance(queueID, Integer.parseInt(estimatedWaitString));
    }

    public static void getDistance(long queueID, int estimatedWaitTime) {
        // Nothing is sent, and no callback runs, when there is no known location or the queue has
        // no non-empty address.
        Location currentLocation = MyLocationListener.instance()._lastUpdatedLocation;
        if (currentLocation != null) {
            // The origin is sent as "latitude, longitude" text.
            String origin = currentLocation.getLatitude() + ", " + currentLocation.getLongitude();
            String destination = null;

            JalleVexQueue queue = Constant.getQueue(queueID);
            if (queue != null) {
                JalleVexLocation location = Constant.getLocation(queue.locationID);
                if (location != null)
                    destination = location.getAddress();
            }

            if (destination != null && !destination.isEmpty()) {
                CustomLog.i(TAG, "Checking distance to: " + destination);

                // Built with Kiosk's HTTP client and a Simple XML converter, which matches the
                // /xml endpoint declared in the interface.
                if (distanceService == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    Retrofit retrofit = builder.baseUrl(GMAPS_DISTANCE_URL)
                            .client(Kiosk.getClient())
                            .addConverterFactory(SimpleXmlConverterFactory.create())
                            .build();
                    distanceService = retrofit.create(GoogleMapsDistanceInterface.class);
                }

                Call<DistanceMatrixResponse> call = distanceService.
                        getDistanceMatrix(UNITS, origin, destination, API_KEY);
                // enqueue runs the request asynchronously; DistanceMatrixCallback receives the
                // response or failure later.
                call.enqueue(new DistanceMatrixCallback(estimatedWaitTime, destination, queueID));
            }
        }
    }

    /**
     * Each call issues a GET to /maps/api/distancematrix/xml with the four arguments as query
     * parameters.
     */
    public interface GoogleMapsDistanceInterface {
        @GET("/maps/api/distancematrix/xml")
        Call<DistanceMatrixResponse> getDistanceMatrix(
                @Query("units") String units,
                @Query("origins") String origins,
                @Query("destinations") String destinations,
                @Query("key") String key);
    }

    /**
     * strict = false lets the parser skip XML elements that have no field here, and required =
     * false leaves missing elements null.
     */
    @Root(strict = false)
    public static class DistanceMatrixResponse {
        @Element(name = "origin_address", required = false)
        String origin_address;

        @Element(name = "destination_address", required = false)
        String destination_address;

        /**
         * inline = true reads the repeated row elements directly under the root, without a
         * wrapping list element.
         */
        @ElementList(required = false, entry = "row", inline = true, empty = false)
        List<DistanceMatrixRow> rows;

        @Element(name = "status", required = false)
        String status;

        @Element(name = "error_message", required = false)
        String error_message;
    }

    @Root(strict = false)
    public static class DistanceMatrixRow {
        /**
         * Holds the repeated element children of one row, read inline in the same way as the rows.
         */
        @ElementList(required = false, entry = "element", inline = true, empty = false)
        List<DistanceMatrixElement> elements;
    }

    /**
     * Result for one origin–destination pair; its status is separate from the response-level
     * status.
     */
    @Root(strict = false)
    public static class DistanceMatrixElement {
        @Element(name = "distance", required = false)
        DistanceMatrixDistance distance;

        @Element(name = "duration", required = false)
        DistanceMatrixDuration duration;

        @Element(name = "status", required = false)
        String status;
    }

    /**
     * value is kept as text; in this service's format, distance values are in metres.
     */
    @Root(strict = false)
    public static class DistanceMatrixDistance {
        @Element(name = "text", required = false)
        String text;

        @Element(name = "value", required = false)
        String value;
    }

    /**
     * value is kept as text; in this service's format, duration values are in seconds.
     */
    @Root(strict = false)
    public static class DistanceMatrixDuration {
        @Element(name = "text", required = false)
        String text;

        @Element(name = "value", required = false)
        String value;
    }
}
