package com.jallevex.consumer.app;

import com.jallevex.consumer.app.ws.WebSocket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Per-server bookkeeping for nearby and search location requests, kept in static maps shared by
 * every caller.
 */
public class NearbyLocations
{
	/** LOG_TAG */
	public static final String TAG = "Waitline NearbyLocations";
	/** Last term searched for across all servers */
	public static String lastSearchTerm = null;
	/** Whether a nearby locations request is in progress, per server */
	public static final HashMap requestInProgressByServer = new HashMap();
	/** Event receivers waiting on a request with their coordinates, per server */
	public static final HashMap pendingReceiversByServer = new HashMap();
	/** Number of nearby locations received, per server */
	public static final HashMap nearbyLocationCounts = new HashMap();
	/**
	 * Per server, the number the finished check compares against the nearby location count; reset
	 * to 0 with each new nearby request.
	 */
	public static final HashMap<String, Integer> messageBundlesToServer = new HashMap();
	
	/**
	 * Overwritten on every all-server search with the size of the peer server set.
	 */
	public static int peerServerCount = 0; // number of peer servers to search
	/**
	 * Reset to 0 only when the search term differs from the last one.
	 */
	public static int searchCount = 0;     // number of servers searched so far
	
	//
	// Interface
	//

	public interface GetNearbyLocationsEventReceiver
	{
		public void onReceivedNearbyLocation(String server, JalleVexLocation aLocation);
	}

	public interface GetMessageTableEventReceiver
	{
		public void onReceivedMessageTable(String server, long locationId);
	}

	public interface SearchLocationsEventReceiver
	{
		public void onReceivedSearchLocations(String msg, String server, List<JalleVexLocation> results, boolean resultsFound);
		public void onReceivedSearchLocationUpdate();
	}

	//
	// Nearby Locations API
	//

	public static void getNearbyLocations_Retrofit_Async(
		final GetNearbyLocationsEventReceiver eventReceiver,
		final String server,
		String wSSID,
		final double latitude, final double longitude)
	{
		if(Constant.demoModeEnabled)
		{
			CustomLog.i(TAG, "Demo mode enabled, not getting nearby locations");
			return;
		}
		
		// Pending receivers are matched by exact double equality, so two fixes differing in the
		// last digit count as different requests.
		final Coordinates coords = new Coordinates(latitude, longitude);
		
		// don't make a request if one is already in progress for this server
		boolean isInProgress = requestInProgress(server, eventReceiver, coords);
		if(isInProgress)
		{
			CustomLog.i(TAG, "Saving request for locations on server " + server + " as request currently in progress..");
			return;
		}

		requestInProgressByServer.put(server, Boolean.valueOf(true));

		// A null count marks this server as unfinished until its response stores a count.
		nearbyLocationCounts.put(server, null);
        messageBundlesToServer.put(server, 0);

		// within 804500 meters, at most 10 results
		Kiosk.getJalleVexAPI(server).getNearbyLocations(
			804500,
			10,
			String.valueOf(latitude), String.valueOf(longitude),
			"customScreens,transactionTypesBeforeQueues,i18n",
			wSSID).enqueue(new KioskNearbyLocationsCallback(server, eventReceiver, coords));
	}

	/**
	 * Notifies and removes every pending receiver whose coordinates equal coords. The passed
	 * receiver is called directly only when none matched. A null coords leaves the pending map
	 * untouched.
	 */
	public static void notifyEventReceivers(String server, GetNearbyLocationsEventReceiver eventReceiver, Coordinates coords, JalleVexLocation aLocation)
	{
		int serviced = 0;
		Map map = (Map)pendingReceiversByServer.get(server);
		if(map != null)
		{
			// look for other listeners that are pending on this server
			for(Iterator iter = map.entrySet().iterator(); iter.hasNext();)
			{
				if(coords == null)
				{
					break; // request failed, not the proper place to clear pending listener list
				}
				Map.Entry entry = (Map.Entry)iter.next();
				if(coords.equals(entry.getValue()))
				{
					// notify the pending listener
					GetNearbyLocationsEventReceiver receiver = (GetNearbyLocationsEventReceiver)entry.getKey();
					receiver.onReceivedNearbyLocation(server, aLocation);
					iter.remove();
					serviced++;
				}
			}
		}

		// notify this listener
		CustomLog.i(TAG, "Number of event receivers serviced: " + serviced);
		// The caller's receiver was normally registered by requestInProgress and served in the
		// loop above; this covers the case where it was not.
		if(serviced == 0 && eventReceiver != null)
		{
			eventReceiver.onReceivedNearbyLocation(server, aLocation);
		}
		
		// request complete
		requestInProgressByServer.put(server, Boolean.valueOf(false));

		// check for any pending listener
		if(map != null && !map.isEmpty())
		{
			Map.Entry entry = (Map.Entry)map.entrySet().iterator().next();
			Coordinates pendingCoords = (Coordinates)entry.getValue();
			getNearbyLocations_Retrofit_Async((GetNearbyLocationsEventReceiver)entry.getKey(), server, (String)Constant._mapServerHostnameToWSSID.get(server), pendingCoords.latitude, pendingCoords.longitude);
		}
	}

	/**
	 * resultsFound false means a nearby response and true a search response. Only the nearby path
	 * stores counts, starts a web socket and may return early.
	 */
	public static void onReceivedNearbyLocations(List<JalleVexLocation> results, GetNearbyLocationsEventReceiver eventReceiver, Coordinates coords, String server, boolean resultsFound)
	{
		CustomLog.i(TAG, "Successfully retrieved nearby locations from " + server);

		// resultsFound is only defined for the search method, it is false for a nearby locations search
		if (!resultsFound)
		{
			Integer count = results != null ? results.size() : 0;
			// A non-null count, even 0, lets the finished check move past this server.
			nearbyLocationCounts.put(server, count);
		}

		// remember where locations came from
		// get the wssid for this server to use for websockets
		if (!resultsFound)
		{
			if (results == null || results.isEmpty())
			{
				// An empty nearby result still completes the request, so waiting receivers and the
				// next pending request can proceed.
				notifyEventReceivers(server, eventReceiver, coords, null);
				return;
			}

			CustomLog.i(TAG, "Starting a web socket since there is a location nearby");
			
			// start listening to web socket updates for this server
			WebSocket.instance(server);
			Constant.addNearbyLocationServer(server);
		}

		HashMap<Long, String> locationServerMappings = new HashMap<Long, String>();

		// tag the locations for future reference
		for (JalleVexLocation location: results)
		{
			locationServerMappings.put(location.id, server);
			location.server = server;

			// make an attempt to geocode addresses so that the push pins will appear on the map
			if (location.location != null && location.location.address != null)
			{
				if (location.location.latitude == null || location.location.longitude == null)
				{
					location.geocodeLatitudeAndLongitude();
				}
			}

			// this location comes from a merchant location endpoint so are considered userJoinable
			location.userJoinable = true;

			// tag as a nearby or search location for the appropriate POI window title
			if (!resultsFound)
			{
				location.nearbyLocation = true;
			}
			else
			{
				location.searchLocation = true;
			}

			// get the capabilities/attributes for consumer app
			Kiosk.getConsumerFields_Retrofit_Async(server, location.id, null);
			// get the fields for appointment consumer app
			Kiosk.getAppointmentConsumerFields_Retrofit_Async(server, location.id, null);
			// get transaction type custom icon info
			AppointmentService.getQueueTransactionTypeResources(server, location.id, null);
		}
		Constant.addLocationServerMappings(locationServerMappings);
		// keep a global list of these shared among a number of activities
		HashSet set = new HashSet(results);
		Constant.addLocations(set);

		// get the message bundles for this locations
		for (Iterator iter = set.iterator(); iter.hasNext();)
		{
			final JalleVexLocation location = (JalleVexLocation)iter.next();

			// kiosk message table
			getConsumerKioskMessageTable(location, "en", null);
			
			// app message table
			getConsumerAppMessageTable(location, "en", null);

			// get translations for this location
			if (location.merchant == null || location.merchant.indirectId == null || location.merchant.indirectId.isEmpty())
			{
				CustomLog.e(TAG, "Missing merchant indirect id, skipping message bundles");
				// Such locations get no message bundle request.
				continue;
			}

			Kiosk.getJalleVexAPI(server).getMessageBundles(location.merchant.indirectId)
				.enqueue(new MessageBundleCallback(location, server, resultsFound, eventReceiver, coords));
		}
	}

	/**
	 * Sets the merchant name and the location description if present in the bundle.
	 */
	public static JalleVexLocation processLocationMessageBundle(JalleVexLocation location, MessageBundles ml){

		// if no entries we can't do much here
		if(ml == null || ml.bundles == null || ml.bundles.isEmpty()){
			return location;
		}
		// Only the first bundle is read, and its locale is not checked.
		MessageBundle bundle = ml.bundles.get(0);
		if(bundle != null && bundle.messages != null)
		{
			// Only spaces are replaced, e.g. "Main St" gives "location.Main_St.description".
			// Requires a non-null location.name.
			String locationNamePropertyName = "location." + location.name.replace(" ", "_") + ".description";
			for(Iterator<Message> it = bundle.messages.iterator(); it.hasNext();)
			{
				Message m = it.next();

				// merchant name is stored in the message bundle but not retrieved by the nearby locations search api
				if(m.name != null && m.name.equals("merchant.name"))
				{
					// Requires a non-null location.merchant. A later matching entry overwrites an
					// earlier one.
					location.merchant.name = m.value;
				}

				// sometimes a description of a specific location exists too
				if(m.name != null && m.name.equals(locationNamePropertyName))
				{
					location.description = m.value;
				}
			}
		}

		return location;
	}
	
	public static class Coordinates
	{
		public final double latitude;
		public final double longitude;

		public Coordinates(double aLatitude, double aLongitude)
		{
			latitude = aLatitude;
			longitude = aLongitude;
		}

		@Override
		public boolean equals(Object aObject)
		{
			if(aObject == null)
			{
				return false;
			}
			if(!(aObject instanceof Coordinates))
			{
				return false;
			}
			Coordinates coords = (Coordinates)aObject;
			return coords.latitude == latitude && coords.longitude == longitude;
		}
	}

	/**
	 * Always stores the receiver with coords, replacing earlier coordinates for the same receiver,
	 * then reports the server's flag. A missing flag counts as not in progress.
	 */
	public static boolean requestInProgress(String server, GetNearbyLocationsEventReceiver eventReceiver, Coordinates coords)
	{
		// cache the event receiver pending on this in progress server request
		Map map = (Map)pendingReceiversByServer.get(server);
		if(map == null)
		{
			map = new HashMap();
		}
		map.put(eventReceiver, coords);
		pendingReceiversByServer.put(server, map);

		// enforce at most one request per server at a time
		Object object = requestInProgressByServer.get(server);
		if(object == null || !((Boolean)object).booleanValue())
		{
			return false;
		}
		return true;
	}

	public static void getConsumerAppMessageTable(final JalleVexLocation loc, String langCode
		, final GetMessageTableEventReceiver eventReceiver)
	{

		String server = loc.server;

		Kiosk.getJalleVexAPI(server).getConsumerAppMessageBundles(Long.toString(loc.id), langCode)
			.enqueue(new NearbyMessageTableCallback(loc, eventReceiver));
	}

	public static void getConsumerKioskMessageTable(final JalleVexLocation loc, String langCode
		, final GetMessageTableEventReceiver eventReceiver)
	{
		String server = loc.server;

		Kiosk.getJalleVexAPI(server).getConsumerKioskMessageBundles(Long.toString(loc.id), langCode)
			.enqueue(new MessageTableCallback(loc, eventReceiver));
	}

	/**
	 * True only when every server has a stored count and at least that many recorded message
	 * bundles; an empty map gives true. E.g. a count of 3 with 2 recorded returns false.
	 */
	public static boolean getNearbyLocationsFinished()
	{
		// see if messages are done in progress
		for(Iterator iter = nearbyLocationCounts.keySet().iterator(); iter.hasNext();)
		{
			String server = (String)iter.next();
			Integer count = (Integer)nearbyLocationCounts.get(server);
			if(count == null)
			{
				CustomLog.i(TAG, "Have not finished receiving nearby locations, null for " + server);
				return false;
			}
			int received = ((Integer)messageBundlesToServer.get(server)).intValue();
			if(count.intValue() > received)
			{
				CustomLog.i(TAG, "Have not finished receiving nearby locations, " + received + "/" + count + " for server " + server);
				return false;
			}
		}
		CustomLog.i(TAG, "Finished receiving nearby locations");
		return true;
	}

	//
	// Search Locations API
	//

	/** Searches every cached peer server for the given term. */
	public static void searchLocations_AllServers_Retrofit_Async(SearchLocationsEventReceiver eventReceiver, String searchTerm)
	{
		// a new search term restarts the count of searched servers
		if(!searchTerm.equals(lastSearchTerm))
		{
			lastSearchTerm = searchTerm;
			searchCount = 0;
		}
		// One search request goes to each entry of this set.
		Set<String> peerServers = PeerServers.getCachedPeerServers(JalleVexApplication.getContext());
		peerServerCount = peerServers.size();
		for(String server : peerServers)
		{
			CustomLog.i(TAG, "Searching for " + searchTerm + " on server " + server);
			searchLocations_Retrofit_Async(eventReceiver, server, searchTerm);
		}
	}

	public static void searchLocations_Retrofit_Async(SearchLocationsEventReceiver eventReceiver, String server, String searchTerm)
	{
		// at most 20 results
		Kiosk.getJalleVexAPI(server).searchLocations(searchTerm, 20, "customScreens,transactionTypesBeforeQueues,i18n")
			.enqueue(new KioskSearchLocationsCallback(eventReceiver, searchTerm, server));
	}
	
	/**
	 * MerchantLocations where each location element is a JalleVexLocation object.
	 * Intended to apply the xml format type to JalleVexLocation so that the deserialization
	 * process will not fail. Only relevant data is kept.
	 *
	 * <merchantLocations merchantId="..." totalResultCount="..." returnedResultCount="...">
	 *   <merchantLocation id="..." merchantId="...">
	 *      <name>...</name>
	 *      <location latitude="" longitude="" address="..."/>
	 *   </merchantLocation>
	 *  ...
	 * </merchantLocations>
	 */
	public static class MerchantLocations{
		/** Merchant locations as JalleVexLocations. */
		@ElementList(entry = "merchantLocation", inline=true, required=false, empty=false)
		public List<JalleVexLocation> locations;
	}

	/**
	 * Class to hold a multimap of message bundles.
	 *
	 * <bundles>
	 *   <bundle locale="en">
	 *    <m n="appointment.messages.expected_wait_short">You will be seen in</m>
	 *    <m n="appointment.messages.expected_wait_long">Your wait time is currently {0}.  You will be seen in {1}</m>
	 *    ...
     *   </bundle>
	 *   <bundle locale="fr">
	 *    ...
	 *   </bundle>
	 * </bundles>
	 */
	@Root(strict=false)
	public static class MessageBundles{
		/** Message bundles. */
		@ElementList(entry = "bundle", inline=true, required=true)
		List<MessageBundle> bundles;
	};

	/**
	 * Class to hold a single message bundles.
	 *
	 * <bundle locale="en">
	 *    <m n="appointment.messages.expected_wait_short">You will be seen in</m>
	 *    <m n="appointment.messages.expected_wait_long">Your wait time is currently {0}.  You will be seen in {1}</m>
	 *    ...
     * </bundle>
	 */
	@Root(strict=false)
	public static class MessageBundle{
		/** Locale attribute for bundle. */
		@Attribute(name="locale", required=true)
		String locale;
		/** Messages within this bundle. */
		@ElementList(entry="m", inline=true)
		List<Message> messages;
	};

	/**
	 * Class to store a name and a value.
	 *
	 * <m n="appointment.messages.expected_wait_short">You will be seen in</m>
	 */
	@Root(strict=false)
	public static class Message{

		/** Text depicting the message. */
		@Text(required = false)
        public String value;

		/** Name of this message. */
		@Attribute(name="n", required=true)
        public String name;

	}
	
}
