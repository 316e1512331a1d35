/*
 * Receives a Google Maps Distance Matrix reply for one queue's destination and turns it into
 * travel-time state. Only the first element of the first row is read. A non-OK HTTP code ends
 * processing after logging, and so does a missing row, element, distance or duration, or an
 * element status other than OK. A usable reply stores the travel minutes and the duration text in
 * two static maps keyed by queue id, then compares the minutes with the constructor's threshold to
 * decide on a notification.
 */
package com.jallevex.consumer.app;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DistanceMatrixCallback implements Callback<GoogleMapsDistanceAPI.DistanceMatrixResponse> {
    public final String destination;
    public final long queueId;
    /**
     * Minutes the travel time is compared against; set from the first constructor argument.
     */
    public final int thresholdMinutes;

    public DistanceMatrixCallback(int minutes, String destination, long queueId) {
        this.destination = destination;
        this.queueId = queueId;
        thresholdMinutes = minutes;
    }

    @Override
    public void onResponse(Call<GoogleMapsDistanceAPI.DistanceMatrixResponse> call, Response<GoogleMapsDistanceAPI.DistanceMatrixResponse> response) {
        GoogleMapsDistanceAPI.DistanceMatrixResponse distanceResponse = response.body();

        if (response.code() != HttpURLConnection.HTTP_OK
                || distanceResponse.rows == null
                || distanceResponse.rows.isEmpty()) {
            CustomLog.e("GoogleMapsDistanceAPI", "Couldn't get distance matrix for destination " + destination);
            if (distanceResponse != null) {
                if (distanceResponse.error_message != null && !distanceResponse.error_message.isEmpty()) {
                    CustomLog.e("GoogleMapsDistanceAPI", "Error: " + distanceResponse.error_message);
                }
            }
            return;
        }

        if (distanceResponse.rows.get(0).elements == null
                || distanceResponse.rows.get(0).elements.isEmpty()) {
            return;
        }

        if (!distanceResponse.rows.get(0).elements.get(0).status.equals("OK")) {
            return;
        }

        if (distanceResponse.rows.get(0).elements.get(0).distance == null
                || distanceResponse.rows.get(0).elements.get(0).duration == null) {
            return;
        }

        String distanceString = distanceResponse.rows.get(0).elements.get(0).distance.text;
        final String durationString = distanceResponse.rows.get(0).elements.get(0).duration.text;
        // The duration value is seconds held as text, and integer division drops the remainder, so
        // "599" gives 9 minutes.
        final int durationMinutes = Integer.parseInt(distanceResponse.rows.get(0).elements.get(0).duration.value) / 60;
        CustomLog.i("GoogleMapsDistanceAPI", distanceString + " in " + durationString + " to " + destination);

        GoogleMapsDistanceAPI.estimatedWaitTimes.put(queueId, durationMinutes);
        GoogleMapsDistanceAPI.travelTimeDetails.put(queueId, durationString);

        // Skip the notification when the travel time is at least
        // 5 minutes below the threshold
        if (Math.abs(thresholdMinutes - durationMinutes) >= 5
                && durationMinutes <= thresholdMinutes) {
            // Reached only when the trip is at least 5 minutes under the threshold. With a
            // threshold of 30, a 25-minute trip returns here, while 26 or 40 minutes goes on to
            // notify.
            return;
        }

        // Show a Travel Time Notification
        GoogleMapsDistanceAPI.showTravelTimeNotification(queueId, durationString);
    }

    @Override
    public void onFailure(Call<GoogleMapsDistanceAPI.DistanceMatrixResponse> call, Throwable t) {
        CustomLog.e("GoogleMapsDistanceAPI", "Couldn't get google maps distance matrix: " + t.toString());
    }
}
