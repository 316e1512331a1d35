/*
 * JalleVexLocation models a service location read from XML through Simple XML annotations, with
 * nested kiosk settings, geography, merchant, phone and classifier types. Fields without
 * annotations hold client state that is filled in later: message bundles and locales, queue ids,
 * appointment resource data, and the wait-string callback. Wait strings come from queues looked up
 * by id through Constant.getQueue. getWaitString guards with waitRequestInProgress and calls
 * requestQueuesAndWaitString, which uses storedWaitString when every queue's wait info is recent
 * and otherwise starts an asynchronous Kiosk queue fetch. Localized messages pick a locale, then
 * search app bundles before kiosk bundles, and instances sort by distance from the last device
 * fix.
 */
package com.jallevex.consumer.app;

import android.location.Geocoder;
import android.text.format.Time;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * strict = false makes Simple XML ignore XML elements and attributes that have no matching field
 * here.
 */
@Root(strict = false)
public class JalleVexLocation implements Comparable<JalleVexLocation> {
    public static final String TAG = "JalleVexLocation";

    @Parcel
    @Root(strict = false)
    static public class KioskInfo {
        @Element(name = "id", required = false)
        public long id;
        /**
         * Boxed Boolean stays null when the attribute is absent, so "not set" can be told apart
         * from false; the same holds for allowResourceSelection.
         */
        @Attribute(required = false)
        public Boolean forceResourceSelection;
        @Attribute(required = false)
        public Boolean allowResourceSelection;
        @Attribute(required = false)
        public boolean resourceSelectionBeforeQueue;

        @Attribute(required = false)
        public boolean showTransactionTypesBeforeQueues = false;

        /**
         * Defaults to true when the attribute is missing, unlike the other primitive flags, which
         * default to false.
         */
        @Attribute(required = false)
        public boolean showTransactionTypes = true;

        @Attribute(required = false)
        public String introHeaderImageName;

        @Attribute(required = false)
        public boolean supportsConfirmationPage;

        @Attribute(required = false)
        public boolean supportsReceiptPrinting;

        @Attribute(required = false)
        public boolean alwaysShowKeyboard;
    }

    @Root(strict = false)
    public static class Location {
        @Root(strict = false)
        public static class Address {
            @Element(name = "line1", required = false)
            public String line1;

            @Element(name = "line2", required = false)
            public String line2;

            @Element(name = "city", required = false)
            public String city;

            @Element(name = "state", required = false)
            public String state;

            @Element(name = "postalCode", required = false)
            public String postalCode;

            @Element(name = "country", required = false)
            public String country;

            /**
             * Joins the non-empty parts, each followed by a separator; state is followed by a
             * space so it runs into the postal code. For example, "1 Main St", "Springfield",
             * "IL", "62701", "US" gives "1 Main St, Springfield, IL 62701, US".
             * geocodeLatitudeAndLongitude uses this text as its query.
             */
            @Override
            public String toString() {
                String out = "";
                if (line1 != null &&
                        !line1.isEmpty())
                    out = out + line1 + ", ";
                if (line2 != null &&
                        !line2.isEmpty())
                    out = out + line2 + ", ";
                if (city != null &&
                        !city.isEmpty())
                    out = out + city + ", ";
                if (state != null &&
                        !state.isEmpty())
                    out = out + state + " ";
                if (postalCode != null &&
                        !postalCode.isEmpty())
                    out = out + postalCode + ", ";
                if (country != null &&
                        !country.isEmpty())
                    out = out + country;
                // trim only removes whitespace, so with state alone the text "IL " becomes "IL".
                return out.trim();
            }
        }

        @Attribute(name = "timeZone", required = false)
        public String timeZone;

        @Attribute(name = "locName", required = false)
        public String locName;

        @Attribute(name = "latitude", required = false)
        public Double latitude;

        @Attribute(name = "longitude", required = false)
        public Double longitude;

        @Element(name = "address", required = false)
        public Address address;

        /**
         * Uses address city and state when both are present; otherwise, with coordinates and a
         * Geocoder, it reverse-geocodes the first match and returns null if neither path gives a
         * result. getFromLocation blocks until the lookup finishes.
         */
        public String getCityState() {
            if (address != null && address.city != null && address.state != null) {
                return JalleVexApplication.getContext().getString(R.string.search_city_state, address.city, address.state);
            } else if (latitude != null && longitude != null && Geocoder.isPresent()) {
                try {
                    List<android.location.Address> addresses;
                    Geocoder geocoder = new Geocoder(JalleVexApplication.getContext());
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        android.location.Address address0 = addresses.get(0);
                        if (address == null)
                            address = new Address();
                        // Caches the result into address, creating it if needed, so later calls
                        // take the first branch. If the locality or admin area is null, the next
                        // call geocodes again.
                        address.city = address0.getLocality();
                        address.state = address0.getAdminArea();
                        return JalleVexApplication.getContext().getString(R.string.search_city_state, address.city, address.state);
                    }
                } catch (IOException e) {
                    // On an IOException the method logs it and falls through to return null.
                    CustomLog.e(TAG, "Geocoder get address exception: " + e);
                }
            }
            return null;
        }

    }

    @Attribute(name = "name", required = false)
    public String name;

    /**
     * required = true means Simple XML fails the whole read when this attribute is missing.
     */
    @Attribute(name = "id", required = true)
    public long id;

    @Element(name = "operational", required = false)
    public boolean operational;

    @Attribute(name = "usePartySize", required = false)
    public boolean usePartySize = false;

    /**
     * null means the attribute was absent, which 0 could not express.
     */
    @Attribute(name = "maxSimultaneousQueues", required = false)
    public Integer maxSimultaneousQueues = null;

    @Element(name = "kioskInfo", required = false)
    public KioskInfo kioskInfo = null;

    /**
     * These lists have no XML binding and stay null until code assigns them.
     */
    public List<Kiosk.CustomKioskScreen> customScreens = null;
    public List<Kiosk.CustomKioskScreen> appointmentCustomScreens = null;
    public List<String> consumerFields = null;
    public List<String> appointmentConsumerFields = null;

    public Map<Long, Map<String, String>> userEnteredCustomScreenInfo =
            new HashMap<Long, Map<String, String>>();

    /**
     * The first entry is getMessage's fallback locale when none of the locales match the device
     * language.
     */
    @ElementList(entry = "language", inline = true, required = false)
    public List<String> languages = null;

    @ElementList(entry = "alias", inline = true, required = false)
    public List<String> alias;

    @Attribute(name = "displayPhone", required = false)
    public String displayPhone;

    @ElementList(inline = true, name = "inboundPhone", required = false)
    public List<String> inboundPhone;

    @ElementList(entry = "ticketClassifier", inline = true, required = false, empty = true)
    public List<TicketClassifier> classifiers;

    @Root(strict = false)
    public static class Merchant {
        @Attribute(name = "id", required = false)
        public Long id;

        @Attribute(name = "indirectId", required = false)
        public String indirectId;

        @Element(name = "name", required = false)
        public String name;

        @Element(name = "industry", required = false)
        public String industry;
    }

    @Root(strict = false)
    static public class IncomingSMSPhone {
        /**
         * No required = false here, so an incomingSMSPhone element without countryCode fails
         * parsing.
         */
        @Attribute(name = "countryCode")
        public int countryCode;
        @Text
        String value;
    }

    static public class Fax {
        @Attribute(name = "countryCode", required = false)
        public String countryCode;
        @Text
        String value;
    }

    @Root(strict = false)
    static public class TicketClassifier {
        @Attribute(required = false)
        public Boolean storeInStationMetadata;
        @Attribute(required = false)
        public String name;
        @Attribute(required = false)
        public long id;
        @Element(name = "description", required = false)
        public String description;
    }

    @Root(strict = false)
    static public class PrimaryPhone {
        @Attribute(name = "countryCode", required = false)
        public int countryCode;
        @Text
        public String value;
    }

    @Attribute(name = "indirectId", required = false)
    public String indirectID;

    @Element(name = "description", required = false)
    public String description;

    @Element(name = "merchant", required = false)
    public Merchant merchant;

    @Element(name = "incomingSMSPhone", required = false)
    public IncomingSMSPhone incomingSMSPhone;

    @Element(name = "primaryPhone", required = false)
    public PrimaryPhone primaryPhone;

    /**
     * Each id is resolved through Constant.getQueue by isClosed, the wait-string methods and
     * storedAverageWait; an empty list makes those return false or null.
     */
    public List<Long> queueIDs = new ArrayList<Long>();

    @Attribute(name = "allowMultipleAppointmentsForPhone", required = false)
    public boolean allowMultipleAppointmentsForPhone;

    @Attribute(name = "recentlyArrivedInterval", required = false)
    public long recentlyArrivedInterval;

    @Attribute(name = "supportsFirstAvailable", required = false)
    public boolean supportsFirstAvailable;

    @Attribute(name = "supportsSuppressText", required = false)
    public boolean supportsSuppressText;

    @Attribute(name = "voiceEnabled", required = false)
    public boolean voiceEnabled;

    @Attribute(name = "smsEnabled", required = false)
    public boolean smsEnabled;

    @Attribute(name = "listViewEnabled", required = false)
    public boolean listViewEnabled;

    @Attribute(name = "usesMonitorNotifier", required = false)
    public boolean usesMonitorNotifier;

    /**
     * "useMutexQueues" is set to false if there are appointments-only queues
     * that are children of a
     * "self service kiosk" branch parent. Otherwise, it is set to true.
     * <p/>
     * When "useMutexQueues" is set to true, only 3rd party transactions
     * can be made on appointments-only queues.
     * When "useMutexQueues" is set to false, consumer can make appointments or
     * also do walk-ins and non appointment transactions.
     */
    @Attribute(name = "useMutexQueues", required = false)
    public boolean useMutexQueues;

    @Attribute(name = "recordServiceTransactions", required = false)
    public boolean recordServiceTransactions;

    @Attribute(name = "askForSMSOptIn", required = false)
    public boolean askForSMSOptIn;

    @Attribute(name = "partySizeSelectsQueue", required = false)
    public boolean partySizeSelectsQueue;

    @Element(name = "fax", required = false)
    public Fax fax;

    @Attribute(name = "ticketRemovesFromOtherQueues", required = false)
    public boolean ticketRemovesFromOtherQueues;

    @Attribute(name = "supportsStationMetadata", required = false)
    public boolean supportsStationMetadata;

    @Element(name = "location", required = false)
    public Location location;
    /**
     * The fields from here on have no XML binding and are runtime state.
     */
    public Time updated = null;
    public String hours = null;
    public boolean userJoinable = true;
    public String server;
    public boolean nearbyLocation = false;
    public boolean searchLocation = false;

    public List<NearbyLocations.MessageBundle> consumerKioskMessageBundles = new ArrayList<NearbyLocations.MessageBundle>();
    public List<NearbyLocations.MessageBundle> consumerAppMessageBundles = new ArrayList<NearbyLocations.MessageBundle>();

    /**
     * getMessage returns null while this set is empty, before it looks at languages.
     */
    public Set<String> locales = new HashSet<String>();

    public LocatorService.Location newStyleLocation = null;

    /**
     * Set by getWaitString; each call replaces the previous receiver.
     */
    public WaitStringEventReceiver waitStringReceiver = null;
    /**
     * Set in getWaitString to block overlapping requests; requestQueuesAndWaitString clears it
     * only on its immediate-return path and on its no-fetch path.
     */
    public boolean waitRequestInProgress = false;

    /**
     * Set when the unfiltered queue fetch starts, so that fetch runs at most once for each
     * instance.
     */
    public boolean queuesRequested = false;

    public interface WaitStringEventReceiver {
        void waitString(String waitString, boolean searchEvent, long locationID);
    }

    /**
     * Passes true, so kiosk bundles are searched when app bundles have no match.
     */
    public String getMessage(String msgName) {
        return getMessage(msgName, true);
    }

    /**
     * Orders by ascending distance. Locations without coordinates, or any location when there is
     * no device fix, count as 0 miles and sort first.
     */
    @Override
    public int compareTo(JalleVexLocation other) {
        return Double.compare(distanceMiles(this), distanceMiles(other));
    }

    /**
     * Locale choice runs: exact device language, then the first locale in the set that shares its
     * first two characters, then languages[0], then "en". For example, device "es" with locales
     * {"es-MX","en"} picks "es-MX". Set iteration order decides among several prefix matches, and
     * there is no fallback to another locale when the chosen one lacks the message.
     */
    public String getMessage(String msgName, boolean qrCodeHandled) {
        if (locales.isEmpty())
            return null;

        String preferredLocale = Locale.getDefault().getLanguage();

        if (locales.contains(preferredLocale))
            return getMessage(msgName, preferredLocale, qrCodeHandled);

        for (String locale : locales) {
            if (locale.startsWith(preferredLocale.substring(0, 2))) {
                return getMessage(msgName, locale, qrCodeHandled);
            }
        }

        if (languages != null && !languages.isEmpty())
            return getMessage(msgName, languages.get(0), qrCodeHandled);

        return getMessage(msgName, "en", qrCodeHandled);
    }

    /**
     * App bundles take priority; kiosk bundles are searched only when qrCodeHandled is true and
     * the app bundles returned null.
     */
    public String getMessage(String msgName, String locale, boolean qrCodeHandled) {
        String message = findMessageInBundles(msgName, locale, consumerAppMessageBundles);
        if (message == null && qrCodeHandled)
            message = findMessageInBundles(msgName, locale, consumerKioskMessageBundles);

        return message;
    }

    /**
     * Returns 0 when either the location's coordinates or the listener's last fix are missing, so
     * unknown distances are not told apart from zero distance.
     */
    public static double distanceMiles(JalleVexLocation location) {

        Long distanceMeters = null;
        if (location.haveLocation() && MyLocationListener.instance()._lastUpdatedLocation != null) {
            distanceMeters = Constant.distanceBetweenGeographicPointsMeters(
                    location.location.latitude,
                    location.location.longitude,
                    MyLocationListener.instance()._lastUpdatedLocation.getLatitude(),
                    MyLocationListener.instance()._lastUpdatedLocation.getLongitude());
        } else
            distanceMeters = new Long(0);

        // Long meters scaled to miles: 1609 m × 0.000621371 ≈ 1.0.
        return distanceMeters * 0.000621371;
    }

    // Only the first bundle matching the locale is searched
    public static String findMessageInBundles(String msgName, String locale, List bundles) {
        if (bundles == null || bundles.isEmpty())
            return null;

        for (Object b : bundles) {
            // The list is raw, so every element must be a MessageBundle with a non-null locale, or
            // the cast or equals call throws.
            NearbyLocations.MessageBundle bundle = (NearbyLocations.MessageBundle) b;
            if (bundle.locale.equals(locale)) {
                for (NearbyLocations.Message message : bundle.messages) {
                    if (message.name.equals(msgName))
                        return message.value;
                }
                return null;
            }
        }

        return null;
    }

    /**
     * True only when every queue id resolves to a queue whose state is non-null and not "ACTIVE".
     * A missing queue, a null state or an active queue returns false at once, and so does a null
     * or empty id list. For example, states CLOSED and ACTIVE give false.
     */
    public boolean isClosed() {
        boolean out = false;

        if (queueIDs != null && !queueIDs.isEmpty()) {
            for (Long queueId : queueIDs) {
                JalleVexQueue queue = Constant.getQueue(queueId);
                if (queue == null)
                    return false;

                if (queue.queueState == null || queue.queueState.equals("ACTIVE"))
                    return false;

                out = true;
            }
        }

        return out;
    }

    public boolean haveLocation() {
        return location != null &&
                location.latitude != null &&
                location.longitude != null;
    }

    /**
     * Uses a cached wait string no older than 30 seconds when there is one. Otherwise it fetches
     * queues, filtered by the known ids when there are any. The unfiltered fetch runs at most once
     * per instance because of queuesRequested. waitRequestInProgress is cleared here on the
     * immediate-return path and when the unfiltered fetch has already run.
     */
    public final void requestQueuesAndWaitString() {
        String storedWaitString = storedWaitString(30);

        // A stored string with no receiver does not return here; the method ends without a fetch
        // and leaves waitRequestInProgress as it was.
        if (storedWaitString != null) {
            if (waitStringReceiver != null) {
                // Got a waitString.
                // Get out here and return waitString
                waitStringReceiver.waitString(storedWaitString, false, id);
                waitRequestInProgress = false;
                return;
            }
        } else if (queueIDs != null && !queueIDs.isEmpty()) {
            // Builds a comma-separated id list; for example, [5, 9] gives "5,9", which the
            // receiver gets for filtering.
            String queuesString = "";
            for (Long queueId : queueIDs) {
                if (!queuesString.isEmpty())
                    queuesString += ",";
                queuesString += Long.toString(queueId);
            }

            Kiosk.getQueuesFromLocation_Retrofit_Async(new LocationQueuesWaitInfoReceiver(this, queuesString), server, Long.toString(id));
        } else if (!queuesRequested) {
            queuesRequested = true;
            Kiosk.getQueuesFromLocation_Retrofit_Async(new QueuesFromLocationReceiver(this), server, Long.toString(id));
        } else {
            waitRequestInProgress = false;
        }
    }

    /**
     * Maps each unique resource from getResources to the ids of the queues that offer it through
     * any transaction type. Returns null when getResources gives null or an empty list. For
     * example, queue 1 offering resource 7 through two transaction types gives 7 → [1], not [1,
     * 1].
     */
    public Map<AppointmentService.Resource, List<Long>> createResourceQueueIDMap() {
        Map<AppointmentService.Resource, List<Long>> out = new HashMap<AppointmentService.Resource, List<Long>>();
        List<AppointmentService.Resource> resources = getResources();
        if (resources != null) {

            if (resources != null && !resources.isEmpty()) {
                // initialize the map

                for (AppointmentService.Resource resource : resources) {
                    out.put(resource, new ArrayList<Long>());
                }

                for (AppointmentService.QueuesForResources queueForResources : queueTransactionTypeResources.queues) {
                    for (AppointmentService.TransactionTypesForResources transactionTypes : queueForResources.transactionTypes) {
                        for (AppointmentService.Resource resource : transactionTypes.resources) {


                            // Matching by id instead of out.get(resource) links entries even when
                            // the Resource object differs from the one kept as the key.
                            for (Map.Entry<AppointmentService.Resource, List<Long>> entry : out.entrySet()) {
                                if (entry.getKey().id == resource.id) {
                                    List<Long> existingQueueIDs = entry.getValue();
                                    if (!existingQueueIDs.contains(queueForResources.id))
                                        existingQueueIDs.add(queueForResources.id);

                                }
                            }

                        }

                    }
                }
            }
        }

        if (out.isEmpty()) {
            CustomLog.i(TAG, "Can't create resource map with no resources");
            return null;
        }


        return out;
    }


    /**
     * location itself must be non-null, because only location.address is checked. Latitude and
     * longitude are overwritten only when the first match has both, and getFromLocationName blocks
     * until the lookup finishes.
     */
    public void geocodeLatitudeAndLongitude() {
        // Uses the Geocoder to determine the latitude and longitude of the
        // location's street address.

        if (Geocoder.isPresent()) {
            // A location may not have an address at all.
            if (location.address != null) {
                try {
                    Geocoder geocoder = new Geocoder(JalleVexApplication.getContext());
                    List<android.location.Address> addresses = geocoder.getFromLocationName(location.address.toString(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        android.location.Address address0 = addresses.get(0);
                        if (address0.hasLatitude() && address0.hasLongitude()) {
                            location.longitude = address0.getLongitude();
                            location.latitude = address0.getLatitude();
                        }
                    }
                } catch (IOException e) {
                    CustomLog.e(TAG, "Geocoder exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Skips parts that are null or the literal text "null"; city and state are each prefixed with
     * a space. For example, "1 Main St", "Springfield", "IL" gives "1 Main St Springfield IL".
     * Returns "" with no location or address.
     */
    public String getAddress() {
        String address = "";
        if (location != null && location.address != null) {
            if (location.address.line1 != null &&
                    !location.address.line1.equals("null"))
                address = address + location.address.line1;
            if (location.address.line2 != null &&
                    !location.address.line2.equals("null"))
                address = address + location.address.line2;
            if (location.address.city != null &&
                    !location.address.city.equals("null"))
                address = address + " " + location.address.city;
            if (location.address.state != null &&
                    !location.address.state.equals("null"))
                address = address + " " + location.address.state;
        }
        return address;
    }

    /**
     * Only queues that are active, not appointments-only and open to remote join compete; the
     * largest duration wins, and a strict > keeps the first of equal values (10, 25, 25 picks the
     * first 25). Any queue id without a queue or wait time makes the whole result null, as does
     * having no eligible queue.
     */
    public String getMaxWaitString() {
        if (queueIDs != null && !queueIDs.isEmpty()) {
            String out = null;
            Integer duration = null;

            for (Long queueId : queueIDs) {
                JalleVexQueue queue = Constant.getQueue(queueId);
                if (queue != null && queue.waitInfo != null && queue.waitInfo.wTime != null) {
                    if (queue.isActive() &&
                            !queue.appointmentsOnly() &&
                            !queue.remoteJoinDisabled &&
                            (duration == null ||
                                    queue.waitInfo.wTime.duration > duration)) {
                        duration = queue.waitInfo.wTime.duration;
                        // Duration -1 is replaced by the waiting-for-interest text; here it wins
                        // only when no eligible queue has a larger duration.
                        if (queue.waitInfo.wTime.duration == -1)
                            out = JalleVexApplication.getContext().getString(R.string.jallevex_location_waiting_for_interest);
                        else
                            out = queue.waitInfo.wTime.value;
                    }
                } else {
                    return null;
                }
            }
            return out;
        } else
            return null;
    }

    /**
     * Mirrors getMaxWaitString with the smallest duration, so -1 beats any positive value:
     * durations -1 and 15 give the waiting-for-interest text.
     */
    public String getMinWaitString() {
        if (queueIDs != null && !queueIDs.isEmpty()) {
            String out = null;
            Integer duration = null;

            for (Long queueId : queueIDs) {
                JalleVexQueue queue = Constant.getQueue(queueId);
                if (queue != null && queue.waitInfo != null && queue.waitInfo.wTime != null) {
                    if (queue.isActive() &&
                            !queue.appointmentsOnly() &&
                            !queue.remoteJoinDisabled &&
                            (duration == null ||
                                    queue.waitInfo.wTime.duration < duration)) {
                        duration = queue.waitInfo.wTime.duration;
                        if (queue.waitInfo.wTime.duration == -1)
                            out = JalleVexApplication.getContext().getString(R.string.jallevex_location_waiting_for_interest);
                        else
                            out = queue.waitInfo.wTime.value;
                    }
                } else {
                    return null;
                }
            }
            return out;
        } else
            return null;
    }

    /*
     * Returns a List of Resources that apply across all queues for a location
     */
    public List<AppointmentService.Resource> getResources() {
        if (queueTransactionTypeResources == null) {
            CustomLog.e(TAG, "No resources stored for location " + id);
            return null;
        }

        // Create a HashMap of Resources to compute the list of unique resources
        Map<Long, AppointmentService.Resource> resourceMap = new HashMap<Long, AppointmentService.Resource>();

        for (AppointmentService.QueuesForResources queueForResources : queueTransactionTypeResources.queues) {
            for (AppointmentService.TransactionTypesForResources transactionTypes : queueForResources.transactionTypes) {
                for (AppointmentService.Resource resource : transactionTypes.resources) {
                    resourceMap.put(resource.id, resource);
                }
            }
        }

        // Place the unique resources into an ArrayList
        List<AppointmentService.Resource> resources = new ArrayList<AppointmentService.Resource>();

        for (Map.Entry<Long, AppointmentService.Resource> entry : resourceMap.entrySet()) {
            resources.add(entry.getValue());
        }

        return resources;
    }

    /*
     * Returns a List of Resources across all queues for a location given a specific transaction type
     */
    public List<AppointmentService.Resource> getResourcesForTransactionType(long transactionId) {
        if (queueTransactionTypeResources != null) {
            for (AppointmentService.QueuesForResources queueForResources : queueTransactionTypeResources.queues) {
                for (AppointmentService.TransactionTypesForResources transactionTypes : queueForResources.transactionTypes) {
                    if (transactionTypes.id == transactionId)
                        return transactionTypes.resources;
                }
            }
        } else {
            CustomLog.e(TAG, "Null transaction type resources");
        }
        return null;
    }

    /*
     * Returns a List of TransactionTypes that apply to a given resource in a given queue at the location
     */
    public List<AppointmentService.TransactionTypesForResources> getTransactionTypesForResource(long resourceid, long queueid) {
        List<AppointmentService.TransactionTypesForResources> out = new ArrayList<AppointmentService.TransactionTypesForResources>();

        for (AppointmentService.QueuesForResources queueForResources : queueTransactionTypeResources.queues) {

            if (queueForResources.id == queueid) {

                for (AppointmentService.TransactionTypesForResources transactionTypes : queueForResources.transactionTypes) {
                    for (AppointmentService.Resource resource : transactionTypes.resources) {
                        if (resource.id == resourceid)
                            out.add(transactionTypes);
                    }
                }
            }

        }
        return out;
    }


    // gets the wait string from the queues at a location asynchronously

    public void getWaitString(JalleVexLocation.WaitStringEventReceiver receiver) {

        // The receiver is replaced before the in-progress check, so a second call during a pending
        // request swaps in its receiver but starts nothing.
        waitStringReceiver = receiver;

        if (!waitRequestInProgress) {
            waitRequestInProgress = true;
            requestQueuesAndWaitString();
        } else
            CustomLog.i(TAG, "Request in progress..");
    }

    /**
     * The cutoff is now minus timeDiff seconds, and a timeDiff of 0 or less turns off the age
     * check. Any missing queue, missing wait info or stale update returns null. A closed location
     * returns the closed label; otherwise the result is the single wait when min equals max, or
     * both in the range template ("5 min" and "20 min").
     */
    public String storedWaitString(int timeDiff) {
        Calendar cut = null;

        if (timeDiff > 0) {
            cut = Calendar.getInstance();
            cut.add(Calendar.SECOND, -timeDiff);
        }

        if (queueIDs != null && !queueIDs.isEmpty()) {

            for (Long queueId : queueIDs) {
                JalleVexQueue queue = Constant.getQueue(queueId);
                if (queue == null || queue.waitInfo == null || queue.waitInfo.wTime == null ||
                        queue.waitInfoUpdated == null || (cut != null && queue.waitInfoUpdated.before(cut))) {

                    // we're going to return a null but let's check each case to see the reason why

                    if (queue == null) {
                        CustomLog.i(TAG, "Couldn't get wait string, null queue");
                    } else if (queue.waitInfo == null) {
                        CustomLog.i(TAG, "Couldn't get wait string, null queue wait info");
                    } else if (queue.waitInfoUpdated == null) {
                        CustomLog.i(TAG, "Couldn't get wait string, null queue wait info updated");
                    } else {
                        CustomLog.i(TAG, "Couldn't get wait string, queue.waitInfoUpdated.before(cutoffTime)");
                    }

                    return null;
                }
            }

            if (isClosed())
                return JalleVexApplication.getContext().getString(R.string.location_closed);

            // Both values are null when no queue is eligible, and the method then returns null.
            if (getMinWaitString() != null && getMaxWaitString() != null) {
                if (getMinWaitString().equals(getMaxWaitString())) {
                    return getMinWaitString();
                } else {
                    return JalleVexApplication.getContext().getString(R.string.jallevex_location_wait_string, getMinWaitString(), getMaxWaitString());

                }
            }
        }

        return null;
    }

    /**
     * Uses the same freshness rules as storedWaitString and also requires non-empty peopleInLine.
     * out is overwritten on each pass, so the result comes from the last queue in queueIDs
     * (durations 10 then 12 give 12).
     */
    public Integer storedAverageWait(int timeDiff) {
        Calendar cut = null;

        if (timeDiff > 0) {
            cut = Calendar.getInstance();
            cut.add(Calendar.SECOND, -timeDiff);
        }

        if (queueIDs != null && !queueIDs.isEmpty()) {
            Integer out = null;

            for (Long queueId : queueIDs) {
                JalleVexQueue queue = Constant.getQueue(queueId);
                if (queue == null || queue.waitInfo == null || queue.waitInfo.wTime == null ||
                        queue.waitInfo.peopleInLine == null || queue.waitInfo.peopleInLine.isEmpty() ||
                        queue.waitInfoUpdated == null || (cut != null && queue.waitInfoUpdated.before(cut)))
                    return null;

                // With nobody in line the divisor is 1
                if (queue.waitInfo.getPeopleInLine() == 0)
                    out = (queue.waitInfo.wTime.duration * 1) / 1;
                else
                    out = (queue.waitInfo.wTime.duration * queue.waitInfo.getPeopleInLine()) / queue.waitInfo.getPeopleInLine();

            }

            return out;
        } else
            return null;
    }

    public void setQueueTransactionTypeResources(AppointmentService.QueueTransactionTypeResources queueTransactionTypeResources) {
        this.queueTransactionTypeResources = queueTransactionTypeResources;
    }

    /**
     * Stays null until setQueueTransactionTypeResources is called; getResources and
     * getResourcesForTransactionType check for null, but getTransactionTypesForResource does not.
     */
    public AppointmentService.QueueTransactionTypeResources queueTransactionTypeResources;
}
