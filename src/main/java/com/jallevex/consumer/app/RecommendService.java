/*
 * Sends a recommendation as a multipart request, and separately fetches the recommendation feature
 * flags. The request carries the app id, last known location, platform, version, comment text,
 * JPEG photo and lead id. Both calls are enqueued asynchronously and hand the given receiver to a
 * callback object. RecommendationLeadId is the small parcelable holder of a lead id.
 */
package com.jallevex.consumer.app;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.parceler.Parcel;

public class RecommendService {
    public final static String TAG = "RecommendService";

    public static void sendRecommendation(String comments, File image, String queueId,
                                          final RecommendationEventReceiver eventHandler) {

        // These stay 0.0 unless location permission is granted and the listener holds a last
        // location. In that case the server receives "0.0" for both coordinates.
        Double latitude = (double)0;
        Double longitude = (double)0;

        if (MyLocationListener.locationPermissionGranted()) {
            if (MyLocationListener.instance() != null
                    && MyLocationListener.instance()._lastUpdatedLocation != null) {
                latitude = MyLocationListener.instance()._lastUpdatedLocation.getLatitude();
                longitude = MyLocationListener.instance()._lastUpdatedLocation.getLongitude();
            }
        }

        RequestBody pAppId = RequestBody.create(MediaType.parse("text/plain"), Constant.getSecurityGUID());
        RequestBody pLatitude = RequestBody.create(MediaType.parse("text/plain"), Double.toString(latitude));
        RequestBody pLongitude = RequestBody.create(MediaType.parse("text/plain"), Double.toString(longitude));
        RequestBody pPlatform = RequestBody.create(MediaType.parse("text/plain"), "android");
        RequestBody pVersion = RequestBody.create(MediaType.parse("text/plain"), "1.2");
        RequestBody pBody = RequestBody.create(MediaType.parse("text/plain"), comments);

        // The photo goes under form field "photo" with the file's own name and type image/jpeg.
        // The file is read when the body is written, so it must still exist then.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), image);

        MultipartBody.Part pPhoto = MultipartBody.Part.createFormData("photo", image.getName(), requestFile);

        // queueId fills the lead id slot of the request.
        RequestBody pLeadId = RequestBody.create(MediaType.parse("text/plain"), queueId);

        // enqueue returns at once, so the caller learns the outcome only through
        // RecommendationCallback.
        Kiosk.getJallevexAPIJSON().sendRecommendation(pAppId, pLatitude, pLongitude, pPlatform,
                        pVersion, pBody, pPhoto, pLeadId)
                .enqueue(new RecommendationCallback(eventHandler));
    }

    public static void getFeatureFlags(final FeatureFlagEventReceiver eventHandler) {
        Kiosk.getJallevexAPIJSON().getRecommendationFeatureFlags()
                .enqueue(new RecommendFeatureFlagsCallback(eventHandler));
    }

    public static interface RecommendationEventReceiver {
        public void onRecommendSuccess();
        public void onRecommendFailure();
    }

    public static interface FeatureFlagEventReceiver {
        public void onReceivedFeatureFlags(List<String> featureFlags);
    }

    @Parcel
    public static class RecommendationLeadId {
        /**
         * The JSON key leadId maps to this field. It is package-private, and the parcel wrapper in
         * the same package reads and writes it directly.
         */
        @SerializedName("leadId")
        String leadId;
    }
}
