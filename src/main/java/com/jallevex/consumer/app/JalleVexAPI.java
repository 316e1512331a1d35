/*
 * Declares the Retrofit service interface for the app's backend: each method describes one HTTP
 * request and returns an unexecuted Call that the caller runs with execute or enqueue. Every path
 * starts with "/", so Retrofit resolves it against the host of the base URL and drops any base
 * path. Endpoints sit under several roots, including /jallevex/api/v1, /merchant/location and
 * /default. Most POST methods are form-encoded and send the session identifier as a "wssid" form
 * field, while GET methods put IDs in the path and options in the query string. Response bodies
 * become nested types of Kiosk, AppointmentService, NearbyLocations and other classes through the
 * converter the Retrofit instance was built with.
 */
package com.jallevex.consumer.app;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Interface for JalleVex v1 API calls.
 */
public interface JalleVexAPI {

    /**
     * The long ID is written into the path as its decimal string, so 42 gives
     * .../location/42/appointmentConsumerFields. It returns the same type as getConsumerFields but
     * reads from a separate, appointment-specific path.
     */
    @GET("/jallevex/api/v1/kiosk/location/{locationID}/appointmentConsumerFields")
    Call<Kiosk.ConsumerFields> getAppointmentConsumerFields(
            @Path("locationID") long locationID);

    /**
     * partySize and transactionTypeId are boxed so callers can pass null, and Retrofit then leaves
     * that query parameter out entirely rather than sending an empty value.
     */
    @GET("/jallevex/api/v1/kiosk/location/{locationID}/customScreens")
    Call<Kiosk.CustomKioskScreens> getCustomScreens(
            @Path("locationID") long locationID,
            @Query("partySize") Integer partySize,
            @Query("transactionTypeId") Long transactionTypeId);

    /**
     * Unlike most location endpoints here, this one takes the location ID as a String, which is
     * percent-encoded into the path.
     */
    @GET("/jallevex/api/v1/kiosk/location/{locationID}/queues")
    Call<Kiosk.QueueList> getQueuesFromLocation(
            @Path("locationID") String locationID);

    /**
     * The plural path value is one String segment that the caller formats beforehand; Retrofit
     * percent-encodes it, so a "/" inside it cannot add path segments.
     */
    @GET("/jallevex/api/v1/kiosk/queues/{queueIDs}")
    Call<Kiosk.QueueList> getQueues(
            @Path("queueIDs") String queueIds);

    @GET("/jallevex/api/v1/kiosk/locations/{locationIDs}")
    Call<Kiosk.MerchantLocations> getLocations(
            @Path("locationIDs") String locationIDs);

    /**
     * The same String-list path convention as getQueues applies, and a null value makes Retrofit
     * throw IllegalArgumentException when the call is built.
     */
    @GET("/jallevex/api/v1/kiosk/queues/{queueIds}/waitInfo")
    Call<Kiosk.waitInfos> getQueueWaitInfo(
            @Path("queueIds") String queueIds);

    @GET("/jallevex/api/v1/kiosk/queues/{queueIDs}/transactionTypes")
    Call<Kiosk.TransactionTypes> getQueueTransactionTypes(
            @Path("queueIDs") String queueIds);

    @GET("/jallevex/api/v1/kiosk/queues/{queueIDs}/appointmentTransactionTypes")
    Call<Kiosk.TransactionTypes> getAppointmentTransactionTypes(
            @Path("queueIDs") String queueIds);

    @GET("/jallevex/api/v1/kiosk/queues/{queueIDs}/forecast/{sessionID}")
    Call<Kiosk.ForecastWaitTimeResponse> getQueueForecastWaitTime(
            @Path("queueIDs") String queueIds,
            @Path("sessionID") String sessionID);

    /**
     * No parameters; the request is a plain GET on a fixed path.
     */
    @GET("/jallevex/api/v1/kiosk/app/blacklist")
    Call<Kiosk.BlacklistVersionList> getBlacklist();

    // Appointments
    @FormUrlEncoded
    @POST("/qless/api/v1/appointment/pendingOrApproved")
    Call<AppointmentService.AppointmentList> getAppointments(
            @Field("wssid") String wssid,
            @Field("phone") String phone);

    /**
     * It has the same form shape as cancelAppointment plus a locale field, and a null locale is
     * simply omitted from the body.
     */
    @FormUrlEncoded
    @POST("/qless/api/v1/appointment/confirmationEmail")
    Call<AppointmentService.ConfirmationEmail> confirmationEmail(
            @Field("wssid") String wssid,
            @Field("confirmationCode") String confirmationCode,
            @Field("locale") String locale);

    /**
     * Same endpoint and fields as addAppointment, but every entry of aCustomFieldMap is added as
     * an extra form field. Retrofit rejects a null map, key or value with
     * IllegalArgumentException, while null scalar fields such as transactionTypeId or resourceId
     * are just left out. The remote flag is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/appointment/queue/{queueId}/appointment")
    Call<AppointmentService.Appointment> addAppointmentWithCustomFields(
            @Path("queueId") long queueId,
            @Field("wssid") String wssid,
            @Field("phone") String phone,
            @Field("start") String start,
            @Field("transactionTypeId") Long transactionTypeId,
            @Field("partySize") Integer partySize,
            @Field("locale") String locale,
            @Field("notes") String notes,
            @Field("remote") boolean remote,
            @Field("source") String source,
            @Field("resourceId") Long resourceId,
            @FieldMap Map<String, String> aCustomFieldMap);

    /**
     * Use this overload when there are no custom fields; a null map passed to the other overload
     * would fail instead of being ignored.
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/appointment/queue/{queueId}/appointment")
    Call<AppointmentService.Appointment> addAppointment(
            @Path("queueId") long queueId,
            @Field("wssid") String wssid,
            @Field("phone") String phone,
            @Field("start") String start,
            @Field("transactionTypeId") Long transactionTypeId,
            @Field("partySize") Integer partySize,
            @Field("locale") String locale,
            @Field("notes") String notes,
            @Field("remote") boolean remote,
            @Field("source") String source,
            @Field("resourceId") Long resourceId);


    /**
     * Identifies the appointment by wssid plus confirmation code only; no queue ID is needed.
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/appointment/cancel")
    Call<AppointmentService.CanceledAppointment> cancelAppointment(
            @Field("wssid") String wssid,
            @Field("confirmationCode") String confirmationCode);

    /**
     * A null partySize drops the query parameter, so the request carries only the location.
     */
    @GET("/jallevex/api/v1/kiosk/location/{locationID}/appointmentCustomScreens")
    Call<Kiosk.CustomKioskScreens> getAppointmentCustomScreens(
            @Path("locationID") long locationID,
            @Query("partySize") Integer partySize);


    /**
     * Combines three kinds of parameter: the ints fill the path, the coordinates and features go
     * into the URL query, and only wssid goes into the form body. For example, 5000 and 3 give
     * .../radius/5000/minimum/3?latitude=...&longitude=....
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/mobileLocation/nearbyLocations/radius/{searchRadiusMeters}/minimum/{minimumResults}")
    Call<NearbyLocations.MerchantLocations> getNearbyLocations(
            @Path("searchRadiusMeters") int searchRadiusMeters,
            @Path("minimumResults") int minimumResults,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("features") String features,
            @Field("wssid") String wssid);

    /**
     * Context and authentication.
     */

    @GET("/jallevex/api/v1/wssid")
    Call<String> getWSSIDfromCallback();

    /**
     * The uuid argument is sent as securityGUID and pnregid as notificationToken; any null
     * argument is left out of the form body.
     */
    @FormUrlEncoded
    @POST("/qless/api/v1/kiosk/consumerSessionId")
    Call<Kiosk.ConsumerSessionIDResponse> getConsumerSessionID(
            @Field("wssid") String wssid, @Field("phone") String phone,
            @Field("securityGUID") String uuid,
            @Field("deviceOS") String deviceOS,
            @Field("notificationToken") String pnregid);


    /**
     * Entering and leaving the queue.
     */

    @FormUrlEncoded
    @POST("/qless/api/v1/kiosk/enterQueue")
    Call<Kiosk.EnterQueueResponse> enterQueue(
            @Field("wssid") String wssid, @Field("queues") String queues,
            @Field("phone") String phone, @Field("partySize") String partySize,
            @Field("notes") String notes,
            @Field("transactionType") String transactionType,
            @Field("communicationMethod") String communicationMethod,
            @Field("source") String source,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName);

    /**
     * Same endpoint as enterQueue, but consumerFields is a QueryMap, not a FieldMap, so its
     * entries go into the URL query string while the other arguments stay in the form body. For
     * example, {"k":"v"} gives .../enterQueue?k=v.
     */
    @FormUrlEncoded
    @POST("/qless/api/v1/kiosk/enterQueue")
    Call<Kiosk.EnterQueueResponse> enterQueueWithConsumerFields(
            @Field("wssid") String wssid, @Field("queues") String queues,
            @Field("phone") String phone, @Field("partySize") String partySize,
            @Field("notes") String notes,
            @Field("transactionType") String transactionType,
            @QueryMap Map<String, String> consumerFields,
            @Field("communicationMethod") String communicationMethod,
            @Field("source") String source,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName);

    /**
     * The jallevexId argument fills the queueId field. The arrived flag is sent as "true" or
     * "false", and the session ID and security GUID identify which ticket leaves.
     */
    @FormUrlEncoded
    @POST("/qless/api/v1/kiosk/leaveQueue")
    Call<Kiosk.LeaveQueueResponse> leaveQueue(
            @Field("wssid") String wssid,
            @Field("queueId") String jallevexId,
            @Field("phone") String phone,
            @Field("sessionId") String consumerSessionId,
            @Field("arrived") boolean arrived,
            @Field("securityGUID") String uuid);


    /**
     * Pushing back tickets in a queue, providing feedback and confirming a ticket.
     */

    @FormUrlEncoded
    @POST("/jallevex/api/v1/kiosk/queue/{queueID}/pushBack")
    Call<Kiosk.PushBackResponse> pushBack(@Path("queueID") long jalleVexId,
                                          @Field("wssid") String wssid,
                                          @Field("sessionId") String consumerSessionId,
                                          @Field("time") int pushBackTime);

    /**
     * The consumer session ID is part of the path here, leaving wssid as the only form field.
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/kiosk/queue/{queueID}/confirm/{consumerSessionID}")
    Call<Kiosk.ConfirmTicketResponse> confirmTicket(@Path("queueID") long jalleVexId,
                                                    @Path("consumerSessionID") String consumerSessionId,
                                                    @Field("wssid") String wssid);

    /**
     * The queue ID is the last path segment here, whereas the other kiosk queue endpoints place it
     * before the action name.
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/kiosk/saveConsumerFeedback/{queueID}")
    Call<Kiosk.SaveConsumerFeedbackResponse> saveConsumerFeedback(@Path("queueID") long jalleVexId,
                                                                  @Field("wssid") String wssid,
                                                                  @Field("phone") String phone,
                                                                  @Field("feedback") String feedback);

    /**
     * The kiosk and app bundle requests differ only in the consumerKiosk/consumerApp path segment;
     * a null locale omits the query parameter.
     */
    @GET("/jallevex/api/v1/messages/consumerKiosk/location/{locationID}")
    Call<NearbyLocations.MessageBundles> getConsumerKioskMessageBundles(
            @Path("locationID") String locationID,
            @Query("locale") String locale);

    /**
     * Same parameters and return type as the kiosk variant, but it reads the consumerApp bundle
     * set.
     */
    @GET("/jallevex/api/v1/messages/consumerApp/location/{locationID}")
    Call<NearbyLocations.MessageBundles> getConsumerAppMessageBundles(
            @Path("locationID") String locationID,
            @Query("locale") String locale);

    /**
     * Looks bundles up by merchant indirect ID instead of location, and sends no locale.
     */
    @GET("/jallevex/api/v1/messages/consumerApp/merchant/{indirectId}")
    Call<NearbyLocations.MessageBundles> getMessageBundles(
            @Path("indirectId") String indirectId
    );

    /**
     * The wssid and phone are posted as form fields, so the phone number travels in the body
     * rather than the URL.
     */
    @FormUrlEncoded
    @POST("/qless/api/v1/kiosk/queueIds/occupied/notLeft")
    Call<Kiosk.GetOccupiedQueuesResponse> getOccupiedQueues(
            @Field("wssid") String wssid, @Field("phone") String phone);

    /**
     * Call<Void> discards the response body, so the caller sees only success or failure; null
     * arguments are left out of the body.
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/kiosk/consumer")
    Call<Void> updateConsumerFields(@Field("wssid") String wssid,
                                    @Field("phone") String phone,
                                    @Field("firstName") String firstName,
                                    @Field("lastName") String lastName,
                                    @Field("email") String email,
                                    @Field("city") String city);

    /**
     * Same return type as getAppointmentConsumerFields, but for the walk-in kiosk path.
     */
    @GET("/jallevex/api/v1/kiosk/location/{locationID}/consumerFields")
    Call<Kiosk.ConsumerFields> getConsumerFields(
            @Path("locationID") long locationID);

    /**
     * Each map entry becomes a query parameter, and a null key or value makes Retrofit throw
     * before any request is sent.
     */
    @GET("/jallevex/api/v1/kiosk/location/{locationID}/validateCustomProps")
    Call<Kiosk.ValidationResponse> validateCustomProperties(
            @Path("locationID") long locationID,
            @QueryMap Map<String, String> customProperties);

    /**
     * ResponseBody is returned unconverted, so the caller reads the raw content and must close it.
     */
    @GET("/jallevex/api/v1/kiosk/location/{locationID}/confirmation/{sessionID}")
    Call<ResponseBody> confirmation(@Path("locationID") long locationID,
                                    @Path("sessionID") String sessionID);


    /**
     * This path is outside /jallevex/api/v1 and sends only a query parameter, with no body.
     */
    @POST("/default/push_confirmation")
    Call<Void> confirmNotification(@Query("notificationId") String notificationId);

    // Leads & Location Search
    /**
     * Use a search string to find locations.
     *
     * @param searchString search packet
     * @param maxResults   maximum results to return
     * @param features     features to filter by
     * @return matching locations
     */
    @GET("/jallevex/api/v1/mobileLocation/locations/search/{searchString}")
    Call<NearbyLocations.MerchantLocations> searchLocations(
            @Path("searchString") String searchString,
            @Query("maxResults") int maxResults,
            @Query("features") String features);

    /**
     * Send a geo recommendation request
     *
     * @param deviceId    device id
     * @param latitude    a latitude to recommend at
     * @param longitude   a longitude to recommend at
     * @param deviceOS    the target device's OS
     * @param appVersion  the target device's app version
     * @param source      the source of the recommendation
     * @param image       maybe send a photo
     * @param comment     maybe send a comment
     * @return the recommendation lead id
     */
    @Multipart
    @POST("/merchant/location/recommend")
    Call<RecommendService.RecommendationLeadId> sendRecommendation(
            @Part("deviceId") RequestBody deviceId,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("deviceOS") RequestBody deviceOS,
            @Part("appVersion") RequestBody appVersion,
            @Part("source") RequestBody source,
            @Part MultipartBody.Part image,
            @Part("comments") RequestBody comment);

    /**
     * Get feature flags for recommendations
     *
     * @return recommendation feature flags
     */
    @GET("/merchant/location/recommend/featureflags")
    Call<List<String>> getRecommendationFeatureFlags();

    /**
     * Get feature flags for location search
     *
     * @return locator feature flags
     */
    @GET("/merchant/location/featureflags")
    Call<List<String>> getLocatorFeatureFlags();

    /**
     * Use a search text to find locations.
     *
     * @param locationSearch     search query
     * @param maxResults         maximum results to return
     * @param mobileClientAccess whether to restrict to mobile client access
     * @return locations matching search
     */
    @GET("/merchant/location")
    Call<List<LocatorService.Location>> searchLocationsByText(
            @Query("searchText") String locationSearch,
            @Query("maximumResults") int maxResults,
            @Query("mobileClientAccess") boolean mobileClientAccess);

    /**
     * Same GET /merchant/location as searchLocationsByText; only the query parameters differ. The
     * doubles are formatted with String.valueOf, so 40.5 becomes "40.5".
     */
    @GET("/merchant/location")
    Call<List<LocatorService.Location>> searchLocationsByGPS(
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("searchRadius") int searchRadius,
            @Query("maximumResults") int maxResults,
            @Query("mobileClientAccess") boolean mobileClientAccess);

    /**
     * The argument named indentifier is sent as the wssid field.
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/consumer/spots/waiting")
    Call<ConsumerService.QueueSpots> getSpots(
            @Field("wssid") String indentifier,
            @Field("phone") String phone
    );

    /**
     * Fetches the queues, transaction types and resources for a location in one request.
     */
    @GET("/jallevex/api/v1/appointment/queuesTransactionTypesResources/{locationId}")
    Call<AppointmentService.QueueTransactionTypeResources> getAppointmentTransactionTypeResources(@Path("locationId") long locationId);

    /**
     * A null maxDays or resourceId is left out of the form. transactionTypes is a single
     * preformatted string, and remote is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("/jallevex/api/v1/appointment/queue/{queueId}/possibleBlocks")
    Call<AppointmentService.TimeBlockList> getAppointmentBlocks(
            @Path("queueId") long queueID,
            @Field("maxDays") Integer maxDays,
            @Field("wssid") String indentifier,
            @Field("remote") boolean remote,
            @Field("start") String start,
            @Field("transactionTypeIds") String transactionTypes,
            @Field("timeZone") String timeZone,
            @Field("resourceId") Long resourceId);

    /**
     * The search packet is percent-encoded into one path segment.
     */
    @GET("/jallevex/api/v1/server/getPeerServers/{searchString}")
    Call<PeerServers.PeerServersList> getPeerServers(@Path("searchString") String searchPacket);
}
