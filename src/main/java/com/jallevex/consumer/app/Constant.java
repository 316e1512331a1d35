/*
 * Holds the app's process-wide state and helpers in static members shared by every caller: maps
 * from queue and location IDs to server hostnames, caches of locations and queues, feature-flag
 * sets, per-queue notification IDs, and consent, distance-unit and device-ID values kept in
 * SharedPreferences. Server data enters through putLocation and putQueue, which merge locally kept
 * fields from any cached entry into the incoming object before storing it. displayNotification
 * reads the queue cache to fill tap extras and uses notificationIds so each queue has at most one
 * visible notification from this class. Distance and map-URI helpers read the last fix held by
 * MyLocationListener.
 */
package com.jallevex.consumer.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.collection.ArraySet;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Static-only holder. The collections are plain HashMap, HashSet, ArraySet and ArrayList fields
 * with no locking in this class, and all of them live for the life of the process.
 */
public final class Constant {

    public static final String TAG = "JalleVex Constant";

    public static final String CRASH_REPORT_ENABLED = "crashReportEnabled";
    public static final String CRASH_REPORT_SHARED_PREF = "crashReporting";
    public static final String CRASH_REPORT_STATE_SET = "crashReportSet";
    /**
     * Same value as the literal "QueueAlerts" used by createNotificationChannel and
     * displayNotification, so the builder posts on the channel created here.
     */
    public static final String NOTIFICATION_CHANNEL = "QueueAlerts";

    public static final String SHARED_PREFERENCES_PEER_SERVERS_KEY = "peer_servers";
    public static final String SHARED_PREFERENCES_PEER_SERVERS_PING_COUNT_KEY = "peer_servers_ping_count";
    public static final String SHARED_PREFERENCES_FILENAME = "shared_preferences.dat";
    public static final String SHARED_PREFERENCES_CONSENT_LOCATION = "consent_allow_collecting_location";
    public static final String SHARED_PREFERENCES_CONSENT_PHONE_NUMBER = "consent_allow_collecting_phone_number";

    // minimum distance change to refresh nearby merchant locations from the server
    public static final Long MINIMUM_DISTANCE_MOVED_TO_REFRESH_NEARBY_MERCHANT_LOCATIONS_FROM_SERVER_METERS = 250L;
    // minimum distance change to recalculate summon map routing
    public static final Long MINIMUM_DISTANCE_MOVED_TO_RECALCULATE_SUMMON_MAP_ROUTING_METERS = 10L;
    // maximum ping count for peer servers
    public static final Integer SERVER_MAX_PING_COUNT = 5;


    /**
     * Null until getSecurityGUID has run. After that call it holds the chosen ID for the rest of
     * the process.
     */
    public static String cachedSecurityGUID = null;
    public static NetworkReceiver _networkReceiver;

    /**
     * Within this class only PushNotification changes behaviour (it selects BigTextStyle). Every
     * value is also written to the log line.
     */
    public enum Notifications {
       Summoned, Arrived, FrontOfLine , ReturnUpdate, Entered, Removed, Moved, Appointment, Personal_Distance,
       Forecast_Override, PushNotification
    }

    public static String _strTelephoneNumber;

    //////////////// queueID -> JalleVexServer Map /////////////////////////////////////////////////////
    public static final HashMap<Long, String> queueIdServerMap = new HashMap<Long, String>();
    /**
     * Returns null for a queue ID that was never recorded. getNearbyLocationAndQueuedServers skips
     * those nulls.
     */
    public static String getQueueIdServer(Long queueID) {
        return queueIdServerMap.get(queueID);
    }
    /**
     * A later call for the same queue ID replaces the earlier server.
     */
    public static void setQueueIdServer(Long queueID, String server) {
        Constant.queueIdServerMap.put(queueID, server);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////

    //////////////// location map  /////////////////////////////////////////////////////
    public static final HashMap<Long, String> locationServerMap = new HashMap<Long, String>();
    /**
     * The primitive ID is boxed to Long for the lookup. The result is null when no server is
     * mapped.
     */
    public static String getLocationServer(long locationID) {
        return locationServerMap.get(locationID);
    }
    /**
     * Incoming entries overwrite existing ones with the same ID. Nothing in this class ever
     * removes entries.
     */
    public static void addLocationServerMappings(Map<Long, String> locationServerMappings) {
        Constant.locationServerMap.putAll(locationServerMappings);
    }
    public static void addLocationServerPair(Long locationID, String location) {
        Constant.locationServerMap.put(locationID, location);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////

    //////////////// nearby location map /////////////////////////////////////////////////////
    public static final HashSet<String> nearbyLocationServers = new HashSet<String>();
    /**
     * HashSet semantics: adding a server that is already present has no effect.
     */
    public static void addNearbyLocationServer(String server) {
        nearbyLocationServers.add(server);
    }
    /**
     * Copies nearbyLocationServers first, so adding queued servers does not grow the stored set.
     * Example: nearby {a, b} and user queues mapped to b and c gives {a, b, c}. A queue with no
     * mapped server adds nothing.
     */
    public static Set<String> getNearbyLocationAndQueuedServers() {
        // add server for all queued locations of user
        Set<String> returnServerSet = new HashSet<String>(nearbyLocationServers);
        for (Long queueID : JalleVexUser.getUserQueueList()) {
            String server = getQueueIdServer(queueID);
            if (server != null) {
                returnServerSet.add(server);
            }
        }
        return returnServerSet;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static Map<String, String> _mapServerHostnameToWSSID = new HashMap<String, String>();
    public static Map<String, String> mapServerHostnameToSessionID = new HashMap<String, String>();

    /**
     * Exact, case-sensitive membership test. It stays false until setLocatorFeatureFlags has added
     * the name.
     */
    public static boolean locatorFeatureAvailable(String feature){
        return locatorFeatureFlags.contains(feature);
    }

    public static boolean recommendFeatureAvailable(String feature){
        return recommendFeatureFlags.contains(feature);
    }

    /**
     * These sets only grow. The setters add to them and nothing here clears them, so a flag
     * reported once stays available until the process ends.
     */
    public static final ArraySet<String> recommendFeatureFlags = new ArraySet<>();
    public static final ArraySet<String> locatorFeatureFlags = new ArraySet<>();

    /**
     * Adds to the current flags rather than replacing them. Passing an empty list changes nothing.
     */
    public static void setRecommendFeatureFlags(List<String> feature){
        recommendFeatureFlags.addAll(feature);
    }

    public static void setLocatorFeatureFlags(List<String> feature){
        locatorFeatureFlags.addAll(feature);
    }

    //For demo purpose
    public static boolean demoModeEnabled = false;

    /**
     * Coarse box test with strict bounds. Example: 48.85, 2.35 gives true, while a latitude of
     * exactly 34 gives false.
     */
    public static boolean inEurope(double lat, double lon){
        return lat > 34 && lat < 72 && lon > -38 && lon < 45;
    }

    /**
     * Uses the default locale's country code, not the device position. The comparison ignores
     * case, and an empty country code matches none of the listed codes, so it returns false.
     */
    public static boolean isEuropeLocale() {
        String country = Locale.getDefault().getCountry();
        CustomLog.i(TAG, "Current Country: " + country);
        return country.equalsIgnoreCase("AT")
                || country.equalsIgnoreCase("EU")
                || country.equalsIgnoreCase("BE")
                || country.equalsIgnoreCase("BG")
                || country.equalsIgnoreCase("HR")
                || country.equalsIgnoreCase("CY")
                || country.equalsIgnoreCase("CZ")
                || country.equalsIgnoreCase("DK")
                || country.equalsIgnoreCase("EE")
                || country.equalsIgnoreCase("FI")
                || country.equalsIgnoreCase("FR")
                || country.equalsIgnoreCase("DE")
                || country.equalsIgnoreCase("GR")
                || country.equalsIgnoreCase("HU")
                || country.equalsIgnoreCase("IE")
                || country.equalsIgnoreCase("IT")
                || country.equalsIgnoreCase("LV")
                || country.equalsIgnoreCase("LT")
                || country.equalsIgnoreCase("LU")
                || country.equalsIgnoreCase("MT")
                || country.equalsIgnoreCase("NL")
                || country.equalsIgnoreCase("PL")
                || country.equalsIgnoreCase("RO")
                || country.equalsIgnoreCase("SK")
                || country.equalsIgnoreCase("SI")
                || country.equalsIgnoreCase("ES")
                || country.equalsIgnoreCase("SE")
                || country.equalsIgnoreCase("GB");
    }

    /**
     * Checks run in order. If the user has already recorded a crash-report choice and it was
     * "off", the result is true whatever the region. Otherwise the region decides: the last GPS
     * fix when location permission is granted and a fix exists, else the locale. Example: no fix
     * and a US locale gives false.
     */
    public static boolean needUserConsent(Context context) {
        //crash report consent check
        if(crashReportStateSet(context) && !getCrashReportState(context)){
            return true;
        }

        //location consent check
        if(MyLocationListener.locationPermissionGranted() && MyLocationListener.instance()._lastUpdatedLocation != null){
            // Reads the singleton's last fix three times. Both coordinates come from the same
            // object only if it is not replaced between the reads.
            return inEurope(MyLocationListener.instance()._lastUpdatedLocation.getLatitude(), MyLocationListener.instance()._lastUpdatedLocation.getLongitude());
        }else{
            return Constant.isEuropeLocale();
        }
    }

    /**
     * Stays false until setCrashReportState has run once, whichever value was chosen.
     */
    public static boolean crashReportStateSet(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CRASH_REPORT_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(CRASH_REPORT_STATE_SET, false);
    }

    /**
     * Writes both the choice and the "decided" marker in one editor. commit() writes
     * synchronously, and its boolean result is ignored.
     */
    public static void setCrashReportState(Context context, boolean crashReportEnabled){
        CustomLog.i(TAG, "User changed crash reporting preference: " + crashReportEnabled);
        SharedPreferences preferences = context.getSharedPreferences(Constant.CRASH_REPORT_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constant.CRASH_REPORT_ENABLED, crashReportEnabled);
        editor.putBoolean(Constant.CRASH_REPORT_STATE_SET, true);
        editor.commit();
    }

    /**
     * Defaults to false when no choice has been stored yet.
     */
    public static boolean getCrashReportState(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.CRASH_REPORT_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(Constant.CRASH_REPORT_ENABLED, false);
    }

    /**
     * A stored choice always wins. The true default for "useMiles" only applies if "preferenceSet"
     * exists without it.
     */
    public static boolean useMiles() {
        SharedPreferences sharedPreferences = JalleVexApplication.getContext().getSharedPreferences("distance", Context.MODE_PRIVATE);

        if (sharedPreferences.getBoolean("preferenceSet", false)) {
            // Retrieve the user's preference
            return sharedPreferences.getBoolean("useMiles", true);
        } else { // Don't know user's preference.

            // Use miles if user's locale is the US, Liberia, Myanmar or the UK
            boolean useMiles = Locale.getDefault().getCountry().equals("US") || Locale.getDefault().getCountry().equals("LR") || Locale.getDefault().getCountry().equals("MM") || Locale.getDefault().equals(Locale.UK);
            return useMiles;
        }
    }

    /**
     * Setting "preferenceSet" makes useMiles stop falling back to the locale on every later call.
     */
    public static void setDistancePreference(boolean useMilesPreference){
        SharedPreferences preferences = JalleVexApplication.getContext().getSharedPreferences("distance", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("preferenceSet", true);
        editor.putBoolean("useMiles", useMilesPreference);
        editor.commit();
    }

    /**
     * Prefers "0" plus the 40-hex-digit SHA-1 of ANDROID_ID, which is 41 characters, but only when
     * the ID is exactly 16 characters long. Otherwise it uses "1" plus a random UUID, which is 37
     * characters and is stored in the "phone" preferences so later processes reuse it. The leading
     * digit shows which source was used.
     */
    public static String getSecurityGUID() {
        if (cachedSecurityGUID == null) {
            String uniqueID = Settings.Secure.getString(JalleVexApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            if (uniqueID != null && uniqueID.length() == 16) {
                // Adding "0" as the first character will help prevent GUID collisions with the other session id type
                uniqueID = "0" + makeSHA1Hash(uniqueID);
            } else {
                uniqueID = null; // fall back to a random id from preferences
            }

            cachedSecurityGUID = uniqueID;
        }

        // Reached on the first call only when the device ID was rejected. Once the cache is set,
        // later calls skip both blocks.
        if (cachedSecurityGUID == null) {
            SharedPreferences prefs = JalleVexApplication.getContext().getSharedPreferences("phone", Context.MODE_PRIVATE);

            // Retrieve the persistent session id.
            String sessionID = prefs.getString("SecurityGUID", null);

            // A UUID is generated only when none is stored yet. After that the stored value is
            // reused.
            if (sessionID == null) {
                // Random unique id for session
                UUID uuid = UUID.randomUUID();
                sessionID = "1" + uuid.toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SecurityGUID", sessionID);
                editor.commit();

            }

            cachedSecurityGUID = sessionID;
        }

        return cachedSecurityGUID;
    }

    //////////////////////// public notification management ////////////////////////

    public static final HashMap<Long, Integer> notificationIds = new HashMap<>();

    /**
     * The channel ID matches the one given to the builder in displayNotification. The name comes
     * from a string resource and the importance is high.
     */
    public static void createNotificationChannel(Context context) {
        CharSequence name = context.getString(R.string.notification_channel_name);
        String notifyType = "QueueAlerts";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(notifyType, name, importance);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Posts one notification per queue: building it, adding a tap intent for personal alerts,
     * adding wearable actions for "frontofline" and "summoned", then cancelling that queue's
     * previous notification and posting under a fresh ID. Both type and notifyType must be
     * non-null, because equals is called on each.
     */
    public static void displayNotification(Context context, Notifications notifyType,
                                           Integer icon, String title, String text,
                                           boolean isPersonal, String type, long queueID, int priority) {

        CustomLog.i(TAG, MessageFormat.format("Displaying notification with id {0} with title {1} and description {2}",
                notifyType, title, text));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "QueueAlerts")
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true);

        // show the full message for push notifications
        if (notifyType.equals(Notifications.PushNotification)) {
            // Lets the expanded notification show the whole text instead of a single truncated
            // line.
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }

        if (isPersonal) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("notification_type", type);
            mainIntent.putExtra("notification_queue", queueID);

            // The server and description extras are added only when the queue is in queueCache.
            // The type and queue extras are always set.
            JalleVexQueue queue = getQueue(queueID);
            if (queue != null) {
                mainIntent.putExtra("notification_server", queue.server);
                mainIntent.putExtra("notification_queue_description", queue.getDescription());
            }

            // Apps targeting Android 12 must declare PendingIntent mutability, hence
            // FLAG_IMMUTABLE there. FLAG_UPDATE_CURRENT lets a newer notification's extras replace
            // earlier ones. The queue id is the request code, so each queue's open, more-time and
            // leave intents (told apart by their kind and action) carry that queue's extras.
            PendingIntent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.getActivity(context, (int) queueID, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getActivity(context, (int) queueID, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Without this intent (isPersonal false), tapping only dismisses the notification,
            // through auto-cancel.
            mBuilder.setContentIntent(intent);
        }

        // Only these two type strings get wearable actions. The match is exact and case-sensitive.
        if (type.equals("frontofline") || type.equals("summoned")) {
            // Actions added to a WearableExtender appear on the paired wearable rather than on the
            // phone's notification.
            NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

            // PushBack disabled when customer is at the end of the queue
            if (!PushBack.atTheEndOfTheQueue(queueID)) {
                // The extra tells the broadcast's receiver which queue the "More Time" request is
                // for.
                Intent pushbackIntent = new Intent("com.jallevex.consumer.app.pushback");
                pushbackIntent.putExtra("notification_queue", queueID);
                // The long queue ID is cast to int for the request code, keeping the low 32 bits.
                // Example: 4294967297 becomes 1.
                PendingIntent pushbackPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.getBroadcast(context, (int) queueID, pushbackIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                        : PendingIntent.getBroadcast(context, (int) queueID, pushbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Action pushbackAction = new NotificationCompat.Action.Builder(R.drawable.ic_action_add_alarm, "More Time", pushbackPendingIntent).build();
                wearableExtender.addAction(pushbackAction);
            }

            // "Leave" is offered even when "More Time" is hidden because the user is at the end of
            // the queue.
            Intent leaveIntent = new Intent("com.jallevex.consumer.app.leave");
            leaveIntent.putExtra("notification_queue", queueID);
            PendingIntent leavePendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.getBroadcast(context, (int) queueID, leaveIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getBroadcast(context, (int) queueID, leaveIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Action leaveAction = new NotificationCompat.Action.Builder(
                    R.drawable.ic_action_remove, "Leave", leavePendingIntent).build();
            wearableExtender.addAction(leaveAction);

            // Without extend, the actions built above would not be attached to the notification.
            mBuilder.extend(wearableExtender);
        }

        Notification notification = mBuilder.build();
        // These legacy fields are set on the built object. On channel-based Android versions the
        // channel importance governs instead.
        notification.priority = priority;
        notification.visibility = Notification.VISIBILITY_PUBLIC;
        // Use the notifications settings on the user's device by default.
        if (priority != Notification.PRIORITY_LOW) {
            // Sound, vibration and lights all follow device defaults unless the caller passed
            // PRIORITY_LOW.
            notification.defaults = Notification.DEFAULT_ALL;
        }
        
        try {
            // The ID is fetched here, so the queue's previous notification is cancelled just
            // before the new one is posted.
            notificationManager.notify(getNotificationIDAndCancel(queueID), notification);
        } catch (SecurityException se) {
            // This exception is thrown when the app does not have notification ability
            CustomLog.e(TAG,"Could not send notification, security exception: " + se);
            // The failure is logged and reported, and the method returns without showing anything.
            JalleVexApplication.logException(se);
        }
    }

    /**
     * Cancels the queue's last posted notification, if any, then stores and returns a new random
     * int, which may be negative. So a queue never reuses its previous ID. IDs from different
     * queues are independent random draws.
     */
    public static int getNotificationIDAndCancel(Long queueID) {
        Integer oldVal = notificationIds.get(queueID);

        if (oldVal != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(JalleVexApplication.getContext());
            notificationManager.cancel(oldVal);
        }

        Random random = new Random();
        int notifyID = random.nextInt();

        notificationIds.put(queueID, notifyID);
        return notifyID;
    }

    /**
     * Cancels without removing the map entry. A later cancel of the same ID through
     * getNotificationIDAndCancel does nothing further. A null queue ID is ignored.
     */
    public static void cancelNotificationsForQueue(Long queueId) {
        if (queueId != null) {
            Integer oldVal = notificationIds.get(queueId);
            if (oldVal != null) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(JalleVexApplication.getContext());
                notificationManager.cancel(oldVal);
            }
        }
    }

    //////////////////////// location management  ////////////////////////

    public static final HashMap<Long, JalleVexLocation> locationCache = new HashMap<>();

    /**
     * Replaces the entry outright, with no carry-over from the cached location, unlike addLocation
     * and putLocation.
     */
    public static void updateLocation(JalleVexLocation location) {
        locationCache.put(location.id, location);
    }

    public static void addLocation(JalleVexLocation location) {
        putLocation(location);
    }

    public static void addLocations(Set<JalleVexLocation> locations) {
        for (JalleVexLocation location : locations) {
            putLocation(location);
        }
    }

    /**
     * Removal is by the location's ID, so any object with the same ID removes the cached one.
     */
    public static void removeLocation(JalleVexLocation location) {
    	locationCache.remove(location.id);
    }

    public static void removeLocations(Set<JalleVexLocation> locations) {
        for (JalleVexLocation location : locations) {
        	locationCache.remove(location.id);
        }
    }

    /**
     * Merges into the incoming object, which is then stored. The merchant name and description
     * always come from the cached copy, so a new value arriving from the server is dropped once
     * the ID is cached. userJoinable stays true once set. searchLocation stays true unless the new
     * data is a nearby location. Screen and field lists carry over when the old ones are non-null,
     * and queueIDs carry over when the old list is non-empty.
     */
    public static void putLocation(JalleVexLocation location) {
        JalleVexLocation oldLocation = getLocation(location.id);
        if (oldLocation != null) {
            if (oldLocation.merchant != null) {
                if (location.merchant == null) {
                    // Creates an empty Merchant so the cached name has somewhere to go when the
                    // new data lacks one.
                    location.merchant = new JalleVexLocation.Merchant();
                }
                location.merchant.name = oldLocation.merchant.name;
            }

            location.description = oldLocation.description;

            // preserve the joinable setting of the stored location
            if (oldLocation.userJoinable) {
                location.userJoinable = true;
            }
            // preserve the search flag unless the new location is a nearby one
            if (oldLocation.searchLocation && !location.nearbyLocation) {
            	location.searchLocation = true;
            }


            if (oldLocation.appointmentCustomScreens != null) { // Preserve appointmentCustomScreens
            	location.appointmentCustomScreens = oldLocation.appointmentCustomScreens;
            }

            if (oldLocation.customScreens != null){
                location.customScreens = oldLocation.customScreens;
            }

            if (oldLocation.appointmentConsumerFields != null){
                location.appointmentConsumerFields = oldLocation.appointmentConsumerFields;
            }

            if (oldLocation.consumerFields != null){
                location.consumerFields = oldLocation.consumerFields;
            }

            if (oldLocation.queueIDs != null && !oldLocation.queueIDs.isEmpty()){
                location.queueIDs = oldLocation.queueIDs;
            }


        }
        locationCache.put(location.id, location);
    }

    /**
     * 
     * @param locationIDs
     * @return set of the cached locations; ids not found add null.
     */
    public static Set<JalleVexLocation> getLocations(Set<Long> locationIDs) {
        HashSet<JalleVexLocation> locations = new HashSet<JalleVexLocation>();
        for (Long locationID : locationIDs) {
            locations.add(locationCache.get(locationID));
        }
        return locations;
    }

    /**
     * 
     * @param locationID
     * @return null if not found.
     */
    public static JalleVexLocation getLocation(long locationID) {
        return locationCache.get(locationID);
    }

    /**
     * 
     * @return the location cache, empty if no location stored.
     */
    public static Map<Long, JalleVexLocation> getAllLocations() {
        // Returns the field itself, so changes made by the caller alter the cache directly.
        return locationCache;
    }

    public static void clearStoredLocations() {
    	locationCache.clear();
    }

    //////////////////////// queue management  ////////////////////////

    public static final HashMap<Long, JalleVexQueue> queueCache = new HashMap<Long, JalleVexQueue>();

    /**
     * Stores the queue as given, skipping the carry-over of local state that putQueue performs.
     */
    public static void updateQueue(JalleVexQueue queue) {
        queueCache.put(queue.id, queue);
    }

    public static void addQueue(JalleVexQueue queue) {
        putQueue(queue);
    }

    public static void addQueues(Set<JalleVexQueue> queues) {
        for (JalleVexQueue queue : queues) {
            putQueue(queue);
        }
    }

    /**
     * The server is set before the merge. putQueue does not carry server over, so this value is
     * what gets stored.
     */
    public static void addQueue(JalleVexQueue queue, String server) {
        queue.server = server;
        putQueue(queue);
    }

    public static void addQueues(Set<JalleVexQueue> queues, String server) {
        for (JalleVexQueue queue : queues) {
            queue.server = server;
            putQueue(queue);
        }
    }

    public static void removeQueue(JalleVexQueue queue) {
        queueCache.remove(queue.id);
    }

    public static void removeQueues(Set<JalleVexQueue> queues) {
        for (JalleVexQueue queue : queues) {
            queueCache.remove(queue.id);
        }
    }

    /**
     * Utility method that handles case when old was cached and newQueue is not.
     */
    public static void putQueue(JalleVexQueue newQueue) {
        JalleVexQueue oldQueue = getQueue(newQueue.id);
        if (oldQueue != null) {
            newQueue.confirmed = oldQueue.confirmed;
            newQueue.waitInfo = oldQueue.waitInfo;
            newQueue.userWaitInfo = oldQueue.userWaitInfo;
            newQueue.joinTime = oldQueue.joinTime;
            newQueue.pushBackTimes = oldQueue.pushBackTimes;
            newQueue.onMyWayTime = oldQueue.onMyWayTime;
            newQueue.leftCalendar = oldQueue.leftCalendar;
            newQueue.summonedCalendar = oldQueue.summonedCalendar;
            newQueue.arrivedCalendar = oldQueue.arrivedCalendar;
            newQueue.userPartySize = oldQueue.userPartySize;
            newQueue.userNotes = oldQueue.userNotes;

            newQueue.userTransactionType = oldQueue.userTransactionType;
            newQueue.transactionTypes = oldQueue.transactionTypes;
            newQueue.userFirstName = oldQueue.userFirstName;
            newQueue.userLastName = oldQueue.userLastName;
            newQueue.userEmail = oldQueue.userEmail;

            newQueue.userCity = oldQueue.userCity;
            newQueue.queuedByTransactionType = oldQueue.queuedByTransactionType;
            newQueue.queuedByTransactionTypeSelectedQueue = oldQueue.queuedByTransactionTypeSelectedQueue;
            newQueue.transactionTypeSelected = oldQueue.transactionTypeSelected;

            newQueue.updated = oldQueue.updated;
            newQueue.waitInfoUpdated = oldQueue.waitInfoUpdated;
            newQueue.userWaitInfoUpdated = oldQueue.userWaitInfoUpdated;

            newQueue.confirmationPageBundle = oldQueue.confirmationPageBundle;
       }

        queueCache.put(newQueue.id, newQueue);
    }

    /**
     * 
     * @param queueIDs
     * @return set of the cached queues; ids not found add null.
     */
    public static Set<JalleVexQueue> getQueues(Set<Long> queueIDs) {
        HashSet<JalleVexQueue> result = new HashSet<JalleVexQueue>();
        for (Long entry : queueIDs) {
            result.add(queueCache.get(entry));
        }
        return result;
    }

    /**
     * 
     * @param queueID
     * @return null if not found.
     */
    public static JalleVexQueue getQueue(long queueID) {
        return queueCache.get(queueID);
    }

    public static void clearStoredQueues() {
    	queueCache.clear();
    }

    /**
     * Resets only the confirmed flag and keeps the rest. Because putQueue copies confirmed
     * forward, the false value survives later refreshes. An ID that is not cached is ignored.
     */
    public static void clearQueueState(long queueID) {
        JalleVexQueue queue = getQueue(queueID);
        if (queue != null) {
            queue.confirmed = false;
        }
    }

    //////////////////////// distance stuff  ////////////////////////

    /**
     * 
     * @param lat1 in degrees
     * @param lon1 in degrees
     * @param lat2 in degrees
     * @param lon2 in degrees
     * @return distance in meters
     */
    public static Long distanceBetweenGeographicPointsMeters(double lat1, double lon1, double lat2, double lon2) {
        double startLatRadians = Math.toRadians(lat1);
        double startLonRadians = Math.toRadians(lon1);
        double endLatRadians = Math.toRadians(lat2);
        double endLonRadians = Math.toRadians(lon2);
        double dLat = endLatRadians - startLatRadians;
        double dLon = endLonRadians - startLonRadians;

        double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.cos(startLatRadians) * Math.cos(endLatRadians) * Math.sin(dLon/2) * Math.sin(dLon/2);
        // The atan2 form keeps precision when a is very close to 0 or 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distanceMiles = 3958.75 * c;

        // This factor differs from the 1609.34 that getLocalizedDistance divides by, so the two
        // methods' figures differ by a small fraction.
        double metersPerMile = 1609;
        double meters = distanceMiles * metersPerMile;
        return Math.round(meters);
    }


    /**
     * 
     * @param location
     * @param context
     * @return null if current location not available.
     */
    public static String getLocalizedDistance(JalleVexLocation location, Context context) {
        boolean useMiles = useMiles();
        Location currLocation = MyLocationListener.instance()._lastUpdatedLocation;
        if (currLocation != null && location.haveLocation()) {
            float[] results = new float[3];
            Location.distanceBetween(currLocation.getLatitude(), currLocation.getLongitude(), location.location.latitude, location.location.longitude, results);
            if (!useMiles) { //use km
                return context.getString(R.string.constant_distance_km, results[0]/1000);
            } else { //use miles
                return context.getString(R.string.constant_distance_miles, (float) (results[0] / 1609.34));
            }
        } else {
            return null;
        }
    }

    /**
     * Generates a URI to set the destination of a mapping application in appropriate format depending on the presence of
     * a current device location and a location stored on the JalleVex server.
     * @param destinationLocation
     * @param name of the merchant - used as a label in the URI.
     * @return URI
     */
    public static Uri generateDirectionsURI(JalleVexLocation destinationLocation, String name ){
        Uri gmmgIntentUri = null;
        Location currentLocation = MyLocationListener.instance()._lastUpdatedLocation;
        final String geoCmd = "geo:";
        final Locale floatFmt = Locale.ENGLISH;
        final String addressIntentStr = geoCmd+"%f,%f?q=%f,%f(%s)", nearbyIntentStr = geoCmd+"%f,%f(%s)", locationOnlyIntentStr = geoCmd+"(%s)";
        final String destinationOnlyLocationIntentStr = geoCmd+"%f,%f(%s)";
        if (destinationLocation.haveLocation()) {
            if (currentLocation != null) {
                gmmgIntentUri = Uri.parse(String.format(floatFmt, addressIntentStr, currentLocation.getLatitude(), currentLocation.getLongitude(), destinationLocation.location.latitude, destinationLocation.location.longitude, Uri.encode(name)));
            } else {
                gmmgIntentUri = Uri.parse(String.format(floatFmt, destinationOnlyLocationIntentStr, destinationLocation.location.latitude, destinationLocation.location.longitude, Uri.encode(name)));
            }
        } else if (currentLocation != null) {
            //The destination has no coordinates, so use the device location.
            gmmgIntentUri = Uri.parse(String.format(floatFmt, nearbyIntentStr, currentLocation.getLatitude(), currentLocation.getLongitude(), Uri.encode(name)));
        } else {
            //When neither the device location nor destination location are available, then search for the merchant name.
            gmmgIntentUri = Uri.parse(String.format(floatFmt, locationOnlyIntentStr, Uri.encode(name)));
        }
        return gmmgIntentUri;
    }

    /////////////////////////////////////////////////////////////////////////
    // Other utilities
    /////////////////////////////////////////////////////////////////////////

    public static boolean shownLocationWelcomeMessage(long locationID){
        if(welcomeMessageShownLocations.contains(locationID)){
            return true;
        } else {
            welcomeMessageShownLocations.add(locationID);
            return false;
        }
    }

    /**
     * The list is never cleared here, and each contains check scans the whole list.
     */
    public static final ArrayList<Long> welcomeMessageShownLocations = new ArrayList<>();


    /**
     * Horizontal style with indeterminate mode, and both number labels cleared. The caller must
     * still set a message and show the dialog.
     */
    public static ProgressDialog getInterdeterminateProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(true);
        dialog.setProgressNumberFormat(null);   // get rid of "0/100" under progress bar
        dialog.setProgressPercentFormat(null);  // and for extra measure, get rid of "%" under
        return dialog;
    }

    /**
     * Only reports the current grant and never requests the permission.
     */
    public static boolean externalStoragePermissionGranted() {
        int storagePermissionState = ContextCompat.checkSelfPermission(JalleVexApplication.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return storagePermissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Get device IP address on the local network ie assigned by router
     * @return the site-local address, or null if none is found
     */
    public static String getLocalIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress.isSiteLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            String exception = ex.toString();
            CustomLog.e(TAG, exception);
        }
        return null;
   }

    /**
     * Builds lowercase hex two digits per byte: adding 0x100 forces a three-digit value whose
     * leading '1' is then dropped. Example: byte 0x0a gives 266, then "10a", then "0a". The result
     * is 40 characters. If SHA1 is unavailable, it falls back to the decimal hashCode of the
     * input, which may be negative.
     */
    public static String makeSHA1Hash(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(input.getBytes());

            byte[] byteArray = digest.digest();
            String hashedString = "";

            for (int i = 0; i < byteArray.length; i++) {
                hashedString += Integer.toString((byteArray[i] & 0xff) + 0x100, 16).substring(1);
            }

            return hashedString;
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
            return String.valueOf(input.hashCode());
        }
    }

    /**
     * 11 to 13 are tested before the last-digit switch so they get "th". Examples: 1 gives "st",
     * 12 gives "th", 22 gives "nd", 23 gives "rd". A negative n leaves a negative remainder and so
     * gives "th".
     */
    public static String getDayOfMonthSuffix(final int n) {
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }
}
