/*
 * Turns locator search results into JalleVexLocation objects and starts the follow-up requests
 * each result needs. nearbyLocations and searchLocations enqueue asynchronous GPS or text searches
 * with callback objects. onReceivedLocations converts every entry through convertLocation and
 * opens a web socket per distinct host for non-search results. It then registers host mappings and
 * locations with Constant, notifies the matching receiver, and requests message tables and bundles
 * once per unique location. The static requestsInProgress map is shared by every nearbyLocations
 * call and suppresses repeat searches for the same coordinates.
 */
package com.jallevex.consumer.app;

import com.google.gson.annotations.SerializedName;
import com.jallevex.consumer.app.ws.WebSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LocatorService
{
	public static final String TAG = "LocatorService";

	public static final int NEARBY_LOCATIONS_SEARCH_RADIUS_METERS_IN_A_MILES = 1609;
	/**
	 * Equals 150 × NEARBY_LOCATIONS_SEARCH_RADIUS_METERS_IN_A_MILES (150 × 1609 = 241350) and is
	 * the radius for every GPS search made in nearbyLocations.
	 */
	public static final int NEARBY_LOCATIONS_SEARCH_RADIUS_METERS = 241350; //150 miles radius

	/**
	 * Gson shape of one locator result; convertLocation turns it into a JalleVexLocation.
	 */
	public static class Location
	{
		@SerializedName("source") Source source;
		@SerializedName("name") String name;
		@SerializedName("description") String description;
		@SerializedName("merchantInfo") MerchantInfo merchantInfo;
		@SerializedName("contactInfo") ContactInfo contactInfo;
		@SerializedName("consumerFeatures") ConsumerFeatures consumerFeatures;
	}

	public class Phone {
		@SerializedName("countryCode") String countryCode;
		@SerializedName("digits") String digits;

		/**
		 * Concatenates country code and digits with no separator, and a null part contributes
		 * nothing. For example, "1" and "5551234" give "15551234", and both null give "".
		 */
		public String getPhoneNumber() {
			String phoneNumber = countryCode != null ? countryCode : "";
			if (digits != null) {
				phoneNumber += digits;
			}
			return phoneNumber;
		}
	}

	public class GPS {
		@SerializedName("longitude") Double longitude;
		@SerializedName("latitude") Double latitude;
	}

	public class Address {
		@SerializedName("city") String city;
		@SerializedName("state") String state;
		@SerializedName("postalCode") String postalCode;
		@SerializedName("isoCountryCode") String isoCountryCode;
		/**
		 * convertLocation reads only indexes 0 and 1 of this list; later entries are ignored.
		 */
		@SerializedName("addressLines") List<String> addressLines = null;
	}

	public static class ConsumerFeatures {
		@SerializedName("hasAppointments") Boolean hasAppointments;
		@SerializedName("hasCustomScreens") Boolean hasCustomScreens;
		@SerializedName("hasSMSSummoning") Boolean hasSMSSummoning;
		@SerializedName("hasVoiceQueuing") Boolean hasVoiceQueuing;
		@SerializedName("hasTransactionTypes") Boolean hasTransactionTypes;
		@SerializedName("hasMobileAccess") Boolean hasMobileAccess;
		@SerializedName("hasConfirmationPage") Boolean hasConfirmationPage;
		@SerializedName("hasResourceSelection") Boolean hasResourceSelection;
		@SerializedName("forceResourceSelection") Boolean forceResourceSelection;
		@SerializedName("maxSimultaneousQueues") Integer maxSimultaneousQueues;
		@SerializedName("supportsPartySize") Boolean supportsPartySize;
		@SerializedName("supportsFirstAvailable") Boolean supportsFirstAvailable;
		@SerializedName("shouldDisplayTransactionTypesBeforeQueues") Boolean shouldDisplayTransactionTypesBeforeQueues;
		@SerializedName("shouldDisplayResourceSelectionBeforeQueues") Boolean shouldDisplayResourceSelectionBeforeQueues;
		@SerializedName("supportedLocales")
		List<String> supportedLocales = null;
	}

	public static class MerchantInfo {
		@SerializedName("source") Source source;
		@SerializedName("name") String name;
	}

	public static class Source {
		@SerializedName("type") String type;
		@SerializedName("globalId") String globalId;
		@SerializedName("hostName") String hostName;
		/**
		 * Becomes the JalleVexLocation id and the key in the host-to-server mapping built in
		 * onReceivedLocations.
		 */
		@SerializedName("hostId") Long hostId;
		@SerializedName("indirectId") String indirectId;
	}

	public static class ContactInfo {
		@SerializedName("timeZone") String timeZone;
		@SerializedName("address") Address address;
		@SerializedName("phone") Phone phone;
		@SerializedName("fax") Phone fax;
		@SerializedName("gps") GPS gps;
	}

	/**
	 * Returns at once; the flags reach the receiver later through LocatorFeatureFlagsCallback.
	 */
	public static void getFeatureFlags(FeatureFlagEventReceiver eventReceriver)
	{
		Kiosk.getJallevexAPIJSON().getLocatorFeatureFlags().enqueue(new LocatorFeatureFlagsCallback(eventReceriver));
	}

	/**
	 * Dereferences source, consumerFeatures, merchantInfo and its source, contactInfo, gps and
	 * address without checks, so each must be non-null or a NullPointerException is thrown; only
	 * phone and addressLines are optional.
	 */
	public static JalleVexLocation convertLocation(Location beelinkLocation, boolean _nearbyLocation, boolean _searchLocation)
	{
		JalleVexLocation jallevexLocation = new JalleVexLocation();
		jallevexLocation.name = beelinkLocation.name;
		jallevexLocation.description = beelinkLocation.description;
		jallevexLocation.id = beelinkLocation.source.hostId;
		jallevexLocation.server = "https://" + beelinkLocation.source.hostName;
		jallevexLocation.indirectID = beelinkLocation.source.indirectId;
		jallevexLocation.supportsFirstAvailable = beelinkLocation.consumerFeatures.supportsFirstAvailable;
		
		// merchant, kioskInfo, location and address are created only if the new JalleVexLocation
		// does not already hold them; otherwise their fields are overwritten in place.
		if (jallevexLocation.merchant == null)
			jallevexLocation.merchant = new JalleVexLocation.Merchant();
		jallevexLocation.merchant.name = beelinkLocation.merchantInfo.name;
		jallevexLocation.merchant.id = beelinkLocation.merchantInfo.source.hostId;
		jallevexLocation.merchant.indirectId = beelinkLocation.merchantInfo.source.indirectId;
		
		if (jallevexLocation.kioskInfo == null)
			jallevexLocation.kioskInfo = new JalleVexLocation.KioskInfo();
		jallevexLocation.kioskInfo.showTransactionTypesBeforeQueues = beelinkLocation.consumerFeatures.shouldDisplayTransactionTypesBeforeQueues;
		jallevexLocation.kioskInfo.supportsConfirmationPage = beelinkLocation.consumerFeatures.hasConfirmationPage;
		jallevexLocation.kioskInfo.allowResourceSelection = beelinkLocation.consumerFeatures.hasResourceSelection;
		jallevexLocation.kioskInfo.forceResourceSelection = beelinkLocation.consumerFeatures.forceResourceSelection;
		jallevexLocation.kioskInfo.resourceSelectionBeforeQueue = beelinkLocation.consumerFeatures.shouldDisplayResourceSelectionBeforeQueues;
		
		jallevexLocation.usePartySize = beelinkLocation.consumerFeatures.supportsPartySize;
		
		jallevexLocation.maxSimultaneousQueues = beelinkLocation.consumerFeatures.maxSimultaneousQueues;
		jallevexLocation.languages = beelinkLocation.consumerFeatures.supportedLocales;
		
		jallevexLocation.voiceEnabled = beelinkLocation.consumerFeatures.hasVoiceQueuing;
		
		if (jallevexLocation.location == null)
			jallevexLocation.location = new JalleVexLocation.Location();
		jallevexLocation.location.latitude = beelinkLocation.contactInfo.gps.latitude;
		jallevexLocation.location.longitude = beelinkLocation.contactInfo.gps.longitude;
		jallevexLocation.location.timeZone = beelinkLocation.contactInfo.timeZone;
		
		if (jallevexLocation.location.address == null)
			jallevexLocation.location.address = new JalleVexLocation.Location.Address();
		jallevexLocation.location.address.city = beelinkLocation.contactInfo.address.city;
		jallevexLocation.location.address.state = beelinkLocation.contactInfo.address.state;
		jallevexLocation.location.address.postalCode = beelinkLocation.contactInfo.address.postalCode;
		jallevexLocation.location.address.country = beelinkLocation.contactInfo.address.isoCountryCode;
		
		if(beelinkLocation.contactInfo.phone != null)
		{
			jallevexLocation.displayPhone = beelinkLocation.contactInfo.phone.getPhoneNumber();
		}
		
		if (beelinkLocation.contactInfo.address.addressLines != null)
		{
			// The list index decides the target field, so a skipped null or empty entry still uses
			// up its slot: ["", "Suite 4"] sets only line2 and leaves line1 unset.
			for (int lineNumber = 0; lineNumber < beelinkLocation.contactInfo.address.addressLines.size(); lineNumber++)
			{
				String line = beelinkLocation.contactInfo.address.addressLines.get(lineNumber);
				if ((line == null) || line.isEmpty())
					continue;
				
				switch (lineNumber)
				{
				case 0:
					jallevexLocation.location.address.line1 = line;
					break;
				case 1:
					jallevexLocation.location.address.line2 = line;
					break;
				default:
				}
			}
		}
		
		jallevexLocation.nearbyLocation = _nearbyLocation;
		jallevexLocation.searchLocation = _searchLocation;
		// Keeps the raw result so fields with no translated counterpart stay reachable from the
		// converted location.
		jallevexLocation.newStyleLocation = beelinkLocation;
		
		return jallevexLocation;
	}

	public interface NearbyLocationsEventReceiver
	{
		public void onReceviedNearbyLocations(List<JalleVexLocation> nearbyLocations);
	}
	
	public interface SearchLocationsEventReceiver
	{
		public void onReceivedSearchLocations(String searchText, List<JalleVexLocation> searchLocations);
	}
	
	public interface FeatureFlagEventReceiver
	{
		public void onReceivedFeatureFlags(List<String> featureFlags);
	}
	
	/**
	 * Raw map keyed by longitude whose value is the latitude of the latest request at that
	 * longitude, so only one latitude per longitude is remembered.
	 */
	public static final HashMap requestsInProgress = new HashMap();
	
	/**
	 * Check and mark happen in one step. Calling (10.0, 20.0) records it and returns false, and
	 * repeating it returns true. (10.0, 21.0) returns false and replaces 20.0 as the stored
	 * latitude. Doubles are boxed and compared exactly with equals.
	 */
	public static boolean requestInProgress(Double longitude, Double latitude)
	{
		Double pastRequest = (Double) requestsInProgress.get(longitude);
		if ((pastRequest != null) && pastRequest.equals(latitude))
			return true;

		requestsInProgress.put(longitude, latitude);
		return false;
	}
	
	/**
	 * Returns without a request in demo mode or for a repeated coordinate pair; otherwise it asks
	 * for at most 50 results within 241350 metres.
	 */
	public static void nearbyLocations(NearbyLocationsEventReceiver eventReceiver, double longitude, double latitude)
	{
		if (Constant.demoModeEnabled)
		{
			CustomLog.i(TAG, "Demo mode enabled, not getting nearby locations");
			return;
		}

		if (requestInProgress(longitude, latitude))
		{
			CustomLog.i(TAG, "Request currently in progress..");
			return;
		}

		Kiosk.getJallevexAPIJSON()
				.searchLocationsByGPS(longitude, latitude, NEARBY_LOCATIONS_SEARCH_RADIUS_METERS, 50, true)
				.enqueue(new NearbyLocationsCallback(longitude, eventReceiver));
	}
	
	/**
	 * Unlike nearbyLocations, it has no demo or duplicate guard. The search text goes to the
	 * callback so the receiver gets it back with the results.
	 */
	public static void searchLocations(SearchLocationsEventReceiver eventReceiver, String searchText)
	{
		Kiosk.getJallevexAPIJSON().searchLocationsByText(searchText, 50, true)
				.enqueue(new SearchLocationsCallback(eventReceiver, searchText));
	}

	/**
	 * The two flags choose which receiver is notified, and both may be set. A null receiver is
	 * skipped.
	 */
	public static void onReceivedLocations(List<Location> beelinkLocations, NearbyLocationsEventReceiver _nearbyEventReceiver, SearchLocationsEventReceiver _searchEventReceiver, boolean nearbyLocation, boolean searchLocation, String searchText)
	{
		CustomLog.i(TAG, "Successfully retrieved nearby locations");

		// Maps hostId to server for this batch. Its values also serve as the set of servers
		// already seen, so three locations on two hosts start two web sockets.
		HashMap<Long, String> mapping = new HashMap<>();
		ArrayList<JalleVexLocation> jallevexLocations = new ArrayList<>();
		for (Location loc : beelinkLocations)
		{
			String server = "https://" + loc.source.hostName;
			// Search results never start web sockets or become nearby location servers.
			if (!searchLocation && !mapping.containsValue(server))
			{
				CustomLog.i(TAG, "Starting a web socket since there is a location nearby");
				WebSocket.instance(server);
				Constant.addNearbyLocationServer(server);
			}
			JalleVexLocation jallevexLocation = convertLocation(loc, nearbyLocation, searchLocation);
			jallevexLocations.add(jallevexLocation);
			mapping.put(loc.source.hostId, server);
			jallevexLocation.userJoinable = true;

			Kiosk.getConsumerFields_Retrofit_Async(jallevexLocation.server, jallevexLocation.id, null);
			// hasAppointments is a boxed Boolean, so it must be non-null here or unboxing throws.
			// Only locations with appointments get the two extra appointment requests.
			if(loc.consumerFeatures.hasAppointments)
			{
				Kiosk.getAppointmentConsumerFields_Retrofit_Async(jallevexLocation.server, jallevexLocation.id, null);
				AppointmentService.getQueueTransactionTypeResources(jallevexLocation.server, jallevexLocation.id, null);
			}
		}

		// Registered once after the loop; if two entries share a hostId, the later server wins.
		Constant.addLocationServerMappings(mapping);

		// The set collapses locations that JalleVexLocation treats as equal. Receivers still get the
		// ordered list, duplicates included.
		HashSet<JalleVexLocation> jallevexLocationsHashSet = new HashSet<>(jallevexLocations);
		Constant.addLocations(jallevexLocationsHashSet);

		// Receivers get the list before any message table or bundle request below is started.
		if (nearbyLocation && _nearbyEventReceiver != null)
			_nearbyEventReceiver.onReceviedNearbyLocations(jallevexLocations);
		
		if (searchLocation && _searchEventReceiver != null)
			_searchEventReceiver.onReceivedSearchLocations(searchText, jallevexLocations);

		// Iterating the set gives each equal location one round of message requests, in hash order
		// rather than list order.
		for (JalleVexLocation me : jallevexLocationsHashSet)
		{
			String server = me.server;

			 // Both message tables are always requested in the "en" locale.
			 NearbyLocations.getConsumerKioskMessageTable(me, "en", null);
			 NearbyLocations.getConsumerAppMessageTable(me, "en", null);

			// Bundles need a non-empty merchant indirect id; without one the location is logged
			// and skipped.
			if (me.merchant != null && me.merchant.indirectId != null && !me.merchant.indirectId.isEmpty()) {
				Kiosk.getJalleVexAPI(server).getMessageBundles(me.merchant.indirectId)
						.enqueue(new LocationBundleCallback(me, server));
			} else {
				CustomLog.e(TAG, "Missing merchant indirect id, skipping message bundles");
			}
		}
	}

}
