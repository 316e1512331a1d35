/*
 * Holds the app's client side of a queue service's HTTP API: lazily built Retrofit services that
 * share one OkHttpClient, the Simple XML classes that responses are parsed into, the receiver
 * interfaces that callers implement, and static methods that start each request. Most request
 * methods get the XML service for a server hostname through getJalleVexAPI, which caches one
 * service per hostname in apiCache. They then enqueue a Retrofit call whose callback object holds
 * the caller's receiver and the request arguments. Several methods read shared state from
 * Constant, such as the telephone number and the per-server WSSID and session id maps.
 * inProgressQueueIds keeps track of joins that have been sent, so that enterQueue does not send
 * the same one twice.
 */
package com.jallevex.consumer.app;

import android.text.InputFilter;

import com.jallevex.consumer.app.firebase.MessagingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class Kiosk {
	public static final String TAG = "Lineup Kiosk API";
	/**
	 * Every service built in this class shares this one client; getClient creates it on first use.
	 */
	public static OkHttpClient httpClient;
	public static JalleVexAPI jsonApi;
	public static JalleVexAPI awsApi;
	/**
	 * Services are keyed by the exact server string passed to getJalleVexAPI, so two spellings of
	 * one server get separate entries; nothing in this class removes an entry.
	 */
	public final static HashMap<String,JalleVexAPI> apiCache=new HashMap<>();
	public static JalleVexAPI getJallevexAPIJSON(){

		// Built once with the Gson converter, so this service parses JSON, unlike the XML services
		// from getJalleVexAPI; later calls return the same instance.
		if(jsonApi== null){
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl("https://api.lineup.example")
					.client(getClient())
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			jsonApi = retrofit.create(JalleVexAPI.class);
		}
		return jsonApi;
	}
	public static JalleVexAPI getJallevexApiAWS(){
		if(awsApi==null){
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl("")
					.client(getClient())
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			awsApi = retrofit.create(JalleVexAPI.class);
		}
		return awsApi;
	}
	public static OkHttpClient getClient(){
		// First call sets 15-second connect, read and write timeouts and allows MODERN_TLS and
		// then COMPATIBLE_TLS connection specs; every later call returns the same client.
		if(httpClient==null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(15, TimeUnit.SECONDS);
			builder.readTimeout(15, TimeUnit.SECONDS);
			builder.writeTimeout(15,TimeUnit.SECONDS);
			httpClient=builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS)).build();
		}
		return httpClient;
	}
	public static JalleVexAPI getJalleVexAPI(String server) {
		// A null or empty server is only logged as an exception; the method still carries on to
		// the cache lookup and the builder.
		if(server == null || server.isEmpty()) {
			JalleVexApplication.logException(new RuntimeException("Null or empty server"));
		}
		JalleVexAPI result= apiCache.get(server);
		// On a cache miss a service is built with the Simple XML converter and stored, so later
		// requests to the same server reuse it.
		if(result == null) {
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(server)
					.client(getClient())
					.addConverterFactory(SimpleXmlConverterFactory.create())
					.build();

			result = retrofit.create(JalleVexAPI.class);
			apiCache.put(server,result);
		}
		return result;
	}

	/**
	 * strict=false lets Simple XML skip elements and attributes this class does not map;
	 * subclasses inherit type and rootCauseType.
	 */
	@Root(strict = false)
	public static class GenericResponse {

		@Attribute(name = "type", required = false)
		String type;
		@Attribute(name = "rootCauseType", required = false)
		String rootCauseType;
	}
	public enum QUEUE_STATUS {
		NOT_QUEUED,
		QUEUED,
		SUMMONED,
		EXPIRED
	}
	public interface UserQueueStatus{
		void queueStatus(int status);
	}
	public static void userQueueStatus(final String server, String strQueueID,final UserQueueStatus userQueueStatus){
		// The occupied-queue request's result goes to a QueueStatusReceiver built from the queue
		// id, the server and the caller's receiver.
		Kiosk.getOccupiedQueues(new QueueStatusReceiver(strQueueID, server, userQueueStatus), server);
	}
	/**
	 * Requests a new consumer session id from every cached peer server.
	 */
	public static void refreshConsumerSessionId() {
		String strTelephoneNumber=Constant._strTelephoneNumber;
		// Does nothing until a telephone number is stored; each session request passes a null
		// receiver, so no caller is notified.
		if(strTelephoneNumber!=null){
			for (String server : PeerServers.getCachedPeerServers(JalleVexApplication.getContext())){
				Kiosk.getConsumerSessionID(null, server, Constant._mapServerHostnameToWSSID.get(server), strTelephoneNumber);
			}
		}
	}

// ---------   QUEUE FORECAST WAIT TIME  ---------
	@Root(strict=false)
	public static class ForecastWaitTimeRangeBound {
		/**
		 * 0 when the attribute is missing, and setValue treats 0 as no bound.
		 */
		@Attribute(name="duration", required=false)
		int duration;
		@Attribute(name="units", required=false)
		String units;
		@Text(required=false)
		String value;
	}
	@Root(strict = false)
	public static class waitTime{
		/**
		 * setValue builds a range only when both bounds are present and have positive durations.
		 */
		@Element(name="lowerWait",required = false)
		ForecastWaitTimeRangeBound lowerWaitTime=null;
		@Element(name = "upperWait",required = false)
		ForecastWaitTimeRangeBound higherWaitTime=null;
		/**
		 * null if no valid range
		 */
		public String waitRangeValue=null;
		@Attribute(name="duration", required=false)
		int duration;
		@Attribute(name="units", required=false)
		String units;
		/**
		 * Carries no XML annotation, so only setValue or the WaitInfo constructor ever sets it.
		 */
		public String value;
		/**
		 * Returns null for a duration of 0 or less. Only "min" durations of 60 or more are split:
		 * 135 gives hours 2 and minutes 15, so "2 hrs, 15 min", while 60 gives "1 hr" with no
		 * minutes part. A duration of 45 "min", or any other unit, is printed as the number and
		 * unit, such as "45 min".
		 */
		public static String formatDuration(final int duration, final String units) {
			if (duration <= 0) {
				return null;
			}
			String result;
			if (duration > 59 && units.equals("min")) {
				final int minutes = duration % 60;
				final int hours = duration / 60;
				result = hours + (hours > 1 ? " hrs" : " hr");
				if (minutes > 0) {
					result += ", " + minutes + " " + units;
				}
			}
			else {
				result = duration + " " + units;
			}
			return result;
		}
		/**
		 * Call after parsing to fill the display strings from the parsed numbers. For example, a
		 * lower bound of 10 min and an upper bound of 75 min give "10 min - 1 hr, 15 min". If a
		 * bound is missing or not positive, waitRangeValue keeps its earlier value, which is null
		 * on a new object.
		 */
		public void setValue(){
			this.value = formatDuration(this.duration, this.units);
			if(this.lowerWaitTime!=null && this.higherWaitTime!=null
					&& this.lowerWaitTime.duration > 0 && this.higherWaitTime.duration > 0){
				this.waitRangeValue = formatDuration(this.lowerWaitTime.duration, this.lowerWaitTime.units)
						+ " - " + formatDuration(this.higherWaitTime.duration, this.higherWaitTime.units);
			}
		}
	}
	public static class WaitInfo implements Comparable<WaitInfo>{
		@Attribute(name="queueId",required = false)
		long queueId;
		@Attribute(name="peopleInLine",required = false)
		String peopleInLine;
		public int getPeopleInLine(){
			// A missing attribute counts as 0; a value that is not numeric makes Integer.valueOf
			// throw NumberFormatException.
			if(this.peopleInLine==null)return 0;
			return Integer.valueOf(peopleInLine);
		}
		@Element(name = "forecastNextWaitTime",required = false)
		public waitTime wTime= new waitTime();
		@Override
		public int compareTo(WaitInfo other){
			// Sorts by forecast duration, lowest first: 5 against 20 gives -15, so the 5-minute
			// entry comes first.
			return wTime.duration-other.wTime.duration;
		}
		public WaitInfo(){

		}
		/**
		 * Builds an entry from plain numbers: people in line is stored as its decimal string, and
		 * units and value are set to empty strings, so formatDuration is not applied.
		 */
		public WaitInfo(int forecastWaitTimeDuration, final int peopleInLine,final long queueId) {
			this.queueId=queueId;
			this.peopleInLine= Integer.toString(peopleInLine);
			wTime=new waitTime();
			wTime.duration=forecastWaitTimeDuration;
			wTime.units="";
			wTime.value="";
		}
	}
	@Root(strict=false)
	public static class waitInfos {
		@ElementList(entry="waitInfo", inline=true, required=false, empty = false)
		List<WaitInfo> WaitInfoList;
	}
	@Root(strict=false)
	public static class ForecastWaitTimeResponse {
		@Attribute(name="type", required=false)
		String type;
		@Attribute(name="rootCauseType", required=false)
		String rootCauseType;

		@ElementList(entry="waitInfo", inline=true, required=false, empty = false)
		List<WaitInfo> WaitInfoList;
	}
	public static class GetOccupiedQueuesResponse {
		@Attribute(name="type", required=false)
		String type;
		@Attribute(name="rootCauseType", required=false)
		String rootCauseType;

		@Element(name="cause", required=false)
		String cause;

		@ElementList(entry="id", inline=true, required=false, empty = false)
		List<Long> queueIDs;
	}
	public static class ConsumerSessionIDResponse {
		@Attribute(name="rootCauseType", required=false)
		String rootCauseType;
		@Element(name="cause", required=false)
		String cause;
		@Attribute(name = "type",required = false)
		String type;
		@Attribute(name = "hasSessionConflict",required = false)
		Boolean hasSessionConflict;
		@Attribute(name= "sessionId",required = false)
		String sessionID;

	}

	public static class MerchantLocations {

		/**
		 * Element taken from service response
		 */
		@ElementList(entry="merchantLocation", inline=true, required=false, empty = false)
		public List<JalleVexLocation> locations;
	}


	@Root(strict=false)
	public static class ConsumerFields extends GenericResponse{

		@ElementList(entry="field",inline = true,required = false,empty = false)
		List<String> fields;
	}
	@Root(strict=false)
	public static class BlacklistVersionList {

		@ElementList(entry = "blacklist", inline = true, required = false, empty = false)
		public List<BlacklistVersion> blacklistVersions;
	}

	/**
	 * appIdentifier, platform and version are marked required, so an entry that lacks any of them
	 * fails to parse.
	 */
	@Root(strict=false)
	public static class BlacklistVersion {

		@Attribute(name = "appIdentifier", required = true)
		String appIdentifier;

		@Attribute(name = "platform", required = true)
		String platform;

		@Attribute(name = "build", required = false)
		String build;

		@Attribute(name = "version", required = true)
		String version;
	}
	/**
	 * Without strict=false Simple XML parses strictly, and the queue list is required by default.
	 */
	@Root
	public static class QueueList {

		@ElementList(entry="queue", inline=true)
		List<JalleVexQueue> queues;

	}

	@Root
	public static class TransactionTypes {
		@ElementList(entry = "transactionType", inline = true, required = false, empty = true)
		List<TransactionType> transactionTypes;
	}
	@Root(strict = false)
	public static class CustomKioskScreens{
		@ElementList(entry="screen",inline = true,required = false,empty = false)
		List<CustomKioskScreen> customKioskScreens;
	}
	@Root(strict=false)
	@Parcel
	public static class CustomKioskScreen
	{
		@Attribute(name="name", required=false)
		String name;
		@Attribute(name="transactionTypeId", required=false)
		Long transactionTypeID;
		/**
		 * screenId, displayOrder and screenKey have no XML annotation, so parsing leaves them at
		 * their defaults; parcels still carry them.
		 */
		public long screenId;
		public Integer displayOrder;
		public String screenKey;
		@Attribute(name="title", required=false)
		String title;
		@ElementList(entry="field",inline = true,required = true,empty = true)
		List<CustomKioskField> customKioskFields;

		@Attribute(name="showPerPerson",required = false)
		boolean showPerPerson;

	}
	@Root(strict=false)
	@Parcel
	public static class CustomKioskField
	{
		@Attribute(name="name", required=true)
		String name;

		@Attribute(name="type", required=true)
		String type;

		/**
		 * Maximum input length; it is 0 when the attribute is absent, and getInputFilters then
		 * uses 999.
		 */
		@Attribute(name="length", required=false)
		int length;

		@ElementList(entry="option", inline=true, required=false, empty=true)
		List<String> options;

		@Attribute(name="required", required=true)
		boolean required;

		@Attribute(name="duplicated", required=false)
		boolean duplicated;

		@Attribute(name="label", required=true)
		String label;

		@Attribute(name="id", required=true)
		long id;

		@Attribute(name = "inputMask", required = false)
		String inputMask;

		public static final String TYPE_TEXT = "TEXT";
		public static final String TYPE_NUMBER = "NUMBER";
		public static final String TYPE_SELECT = "SELECT";
		public static final String TYPE_AUTOCOMPLETE = "AUTOCOMPLETE";
		public static final String TYPE_CHECKBOX = "CHECKBOX";


		/**
		 * The length filter always comes first, and a MaskedInputFilter is added as a second
		 * filter only for NUMBER fields that have a non-empty inputMask. Example: length 0, type
		 * NUMBER and a mask give two filters with a limit of 999, while type TEXT gives one. When
		 * a mask is set, type must not be null, because type.equals is called on it.
		 */
		public InputFilter[] getInputFilters() {
			int customFiltersLength = 1;
			if(inputMask!=null && !inputMask.isEmpty() && type.equals(TYPE_NUMBER)){
				customFiltersLength=2;
			}
			InputFilter[] customFilters =new InputFilter[customFiltersLength];
			customFilters[0]=new InputFilter.LengthFilter(length > 0 ? length : 999);
			if(customFiltersLength==2){
				customFilters[1]=new MaskedInputFilter(this);
			}
			return customFilters;
		}
	}
	@Root(strict=false)
	public static class LeaveQueueResponse {
		@Attribute(name="type", required=false)
		String type;
		@Attribute(name="rootCauseType", required=false)
		String rootCauseType;

		@Text(required=false)
		String value;
	}


	@Root(strict=false)
	public static class EnterQueueResponse {
		@Attribute(name="code", required=false)
		String code;
		@Attribute(name="sessionId",required = false)
		String sessionID;
		@Attribute(name = "type", required = false)
		String type;
		@Attribute(name="rootCauseType", required=false)
		String rootCauseType;

		@Element(name="waitTime",required = false)
		waitTime wTime;
		@Element(name="enterResult",required = false)
		String enterResult;
		@Attribute(name = "duration",required = false)
		int duration;
		@Attribute(name="firstName",required = false)
		String firstName;

		@Attribute(name="assignedNumber",required = false)
		String assignedNumber;
		@Attribute(name="units",required=false)
		String units;
		@ElementList(empty=false,required=false,entry="queueId",inline=true)
		List<Long> queueIDs;
	}
	
	@Root( strict = false )
	public static class ConfirmTicketResponse{
		@Attribute(name="type", required=false)
		String type;
		@Attribute(name="rootCauseType", required=false)
		String rootCauseType;

		@Text( required = false )
		String value;
	}

	@Root( strict = false )
	public static class SaveConsumerFeedbackResponse{
		@Attribute(name="type", required=false)
		String type;
		@Attribute(name="rootCauseType", required=false)
		String rootCauseType;

		@Text( required = false )
		String value;
	}

	@Root(strict=false)
	public static class PushBackResponse {
		@Attribute(name="type", required=false)
		String type;
		@Attribute(name="rootCauseType", required=false)
		String rootCauseType;

		@Text(required=false)
		String value;

	}

	@Root(strict=false)
	public static class ValidationResponse extends GenericResponse {

		@Text(required=false)
		String value;
	}

	/**
	 * Holds the first queue id of each join that enterQueue has sent; if the same id comes again,
	 * enterQueue returns without making a request.
	 */
	public static final ArrayList<String> inProgressQueueIds=new ArrayList<>();
	public interface GetOccupiedQueuesReceiver  {
		void onReceivedOccupiedQueues(String strServerHostName, List<Long> listQueueID);
	}

	public interface GetQueueForecastWaitTimeReceiver  {
		void onReceivedQueueForecastWaitTime(List<WaitInfo> forecastWaitTimeResponseList, String queueId);
	}

	public interface GetQueueWaitInfoReceiver {
		void onReceivedQueueWaitInfo(List<WaitInfo> WaitInfoList);
		void onQueueWaitInfoError(String strErrorCause);
	}
	public interface GetConsumerSessionIDReceiver {
		void OnReceivedConsumerSessionId(String strConsumerSessionId, String serverHostName, String strError);
	}

	public interface GetLocationsEventReceiver {
		void onReceivedNearbyLocation(String strServerHostName, JalleVexLocation jalleVexLocation);
	}

	public static void getLocations_Retrofit_Async(final GetLocationsEventReceiver getLocationsEventReceiver, final String serverHostname, final String subscriberId) {
		// Same request as the four-argument overload, with no message-table receiver.
		getLocations_Retrofit_Async(getLocationsEventReceiver, null, serverHostname, subscriberId);
	}

	public static void getLocations_Retrofit_Async(final GetLocationsEventReceiver getLocationsEventReceiver, final NearbyLocations.GetMessageTableEventReceiver getMessageTableEventReceiver, final String strServerHostName, final String strSubscriberId) {
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.getLocations(strSubscriberId).enqueue(new LocationsByIdCallback(getLocationsEventReceiver, getMessageTableEventReceiver, strServerHostName, strSubscriberId));
	}


	public interface GetQueuesEventReceiver {
		void onQueuesReceived(List<JalleVexQueue> listJalleVexQueue);
	}

	public interface GetQueuesFromLocationEventReceiver {
		void onQueuesReceived(String strServerHostName, Long localLocationId, List<JalleVexQueue> listJalleVexQueue);
	}

	public static void getQueues_Retrofit_Async(final GetQueuesEventReceiver getQueuesEventReceiver, final String strServer, final List<Long> listLocationandQueueIDs) {
		String queueIds = "";
		// Joins at most the first 25 ids and drops the trailing comma: [12, 40] becomes "12,40",
		// and ids after the 25th are not requested.
		int numberOfQueues = Math.min(listLocationandQueueIDs.size(), 25); // at most 25 queues per request
		for (int i = 0; i < numberOfQueues; ++i) {
			queueIds += listLocationandQueueIDs.get(i) + ",";
		}
		queueIds = queueIds.substring(0, queueIds.length() - 1);
		getQueues_Retrofit_Async(getQueuesEventReceiver, strServer, queueIds);
	}

	public static void getQueues_Retrofit_Async(final GetQueuesEventReceiver getQueuesEventReceiver, final String serverHostname, final String queueId) {
		// With a missing server the method logs and returns, and the receiver is never called.
		if (serverHostname == null || serverHostname.isEmpty()) {
			CustomLog.e(TAG, "Null or empty server");
			JalleVexApplication.logException(new RuntimeException("Null or empty server for queue ids: " + queueId));
			return;
		}
		final JalleVexAPI service = getJalleVexAPI(serverHostname);
		service.getQueues(queueId).enqueue(new QueuesResponseCallback(getQueuesEventReceiver, serverHostname, queueId ));
	}

	public static void getQueuesFromLocation_Retrofit_Async(final GetQueuesFromLocationEventReceiver getQueuesFromLocationEventReceiver,
															final String strServerHostName, final String strLocationId) {
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.getQueuesFromLocation(strLocationId).enqueue(new QueuesFromLocationCallback(getQueuesFromLocationEventReceiver, strLocationId, strServerHostName));
	}

	public static void enterQueue_Retrofit_Async(final EnterQueueEventReceiver enterQueueEventReceiver, final String strServerHostName,
												 final String strConsumerSessionId, List<String> qId, String strConsumerName,
												 Integer intPartySize, String strTelephoneNumber, Long aLong, final String strEmail, final String strReferralCode) {
		// The duplicate check uses only the first queue id; a repeat request is dropped with just
		// a log line.
		if(inProgressQueueIds.contains(qId.get(0))) {
			CustomLog.i(TAG,"Request to enter queue in progress");
			return;
		}

		String strNextQueueIds="";
		Map<String, String> customKioskFields = null;
		String strName = strConsumerName;
		// Empty name and phone are sent as null, while the callback still gets the caller's
		// original values.
		if (strName != null && strName.isEmpty()) {
			strName = null;
		}
		String strPartySize = null;
		if (intPartySize != null) {
			strPartySize = intPartySize.toString();
		}
		String strPhone = strTelephoneNumber;
		if (strPhone != null && strPhone.isEmpty()) {
			strPhone = null;
		}
		String strAppointment = null;
		if (aLong != null) {
			strAppointment = aLong.toString();
		}
		// Stored custom-screen answers are looked up on the first queue's location, keyed by that
		// queue's id; if the queue or the location is not found, no answers are sent.
		JalleVexQueue queue = Constant.getQueue(Long.valueOf(qId.get(0)));
		if (queue!=null) {
			JalleVexLocation jalleVexLocation = Constant.getLocation(queue.locationID);
			if (jalleVexLocation != null) {
				customKioskFields = jalleVexLocation.userEnteredCustomScreenInfo.get(queue.id);
			}
		}
		// Comma-joins every queue id in order: ["3", "9"] gives "3,9".
		for (int i = 0; i < qId.size(); i++) {
			if (i > 0){
				strNextQueueIds = strNextQueueIds + ",";
			}
			strNextQueueIds = strNextQueueIds + qId.get(i);
		}
		// Stores the number of queues joined together, or 0 for a single-queue join.
		if (qId.size() > 1) {
			JalleVexUser.setNumberOfQueuesJoined(qId.size());
		} else {
			JalleVexUser.setNumberOfQueuesJoined(0);
		}
		// Marked as in progress just before the call is built and enqueued.
		inProgressQueueIds.add(qId.get(0));
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		Call<EnterQueueResponse> call;
		// When custom answers exist, the consumer-fields form of the call is used; both forms send
		// the fixed values "NONE" and "APP".
		if(customKioskFields!=null) {
			call = service.enterQueueWithConsumerFields(strConsumerSessionId, strNextQueueIds, strName, strPartySize, strPhone, strAppointment, customKioskFields, "NONE", "APP",strEmail,strReferralCode);
		}
		else{
			call = service.enterQueue(strConsumerSessionId, strNextQueueIds, strName, strPartySize, strPhone, strAppointment, "NONE", "APP",strEmail,strReferralCode);
		}
		call.enqueue(new EnterQueueCallback(strServerHostName,qId,enterQueueEventReceiver,strConsumerName,intPartySize,strTelephoneNumber,aLong,strEmail,strReferralCode));
	}

	public static void pushBack_Retrofit_Async(final PushBackReceiver pushbackEventReceiver, final String strServerHostName, final String strSessionId,
											   final String strQueueIds, String strTelephoneNumber, Integer pushBackCount) {
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		// strQueueIds is parsed as one Long, so it must hold a single numeric id.
		service.pushBack(Long.valueOf(strQueueIds), strSessionId, strTelephoneNumber, pushBackCount).enqueue(new PushBackCallback(strQueueIds,strServerHostName,pushBackCount,pushbackEventReceiver));
	}

	public static void leaveQueue_Retrofit_Async(final LeaveQueueReceiver leaveQueueEventReceiver, final String strServerHostName, final String strSessionId,
												 final String strQueueIds, final String strTelephoneNumber, final String forceLeaveLocReentry) {

		// Also needs a single numeric id; the queue's leave-attempt time is stamped and saved
		// before the request is sent.
		JalleVexQueue queue = Constant.getQueue(Long.valueOf(strQueueIds));
		if (queue!=null) {
			queue.leaveAttemptCalendar = Calendar.getInstance();
			Constant.updateQueue(queue);
		}
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		// Along with the caller's values it sends false and the security GUID from Constant.
		service.leaveQueue(strSessionId, strQueueIds, strTelephoneNumber, forceLeaveLocReentry, false,Constant.getSecurityGUID()).enqueue(new LeaveQueueCallback(strQueueIds,strServerHostName,leaveQueueEventReceiver,strTelephoneNumber));
	}

	/**
	 * Requests a consumer session id from a particular server.
	 *
	 * @param strServerHostname   serverName to connect to
	 * @param strWSSID            wssid for the request
	 * @param strTelephoneNumber  phoneNumber to connect to; an empty number is sent as null
	 */
	public static void getConsumerSessionID(final GetConsumerSessionIDReceiver getConsumerSessionIdEventReceiver,
											final String strServerHostname, String strWSSID, String strTelephoneNumber) {

		String strPhone = strTelephoneNumber;
		// An empty number is sent as null, but the callback receives the number unchanged.
		if(strPhone!=null && strPhone.isEmpty()) {
			strPhone=null;
		}
		// the result is not used; the request is always made
		MessagingService.notificationsEnabled();

		JalleVexAPI service = getJalleVexAPI(strServerHostname);
		// The last two request arguments are always null.
		service.getConsumerSessionID(strWSSID, strPhone, Constant.getSecurityGUID(), null, null)
				.enqueue(new ConsumerSessionCallback(strServerHostname,getConsumerSessionIdEventReceiver,strTelephoneNumber));
	}


	public static void getOccupiedQueues(final GetOccupiedQueuesReceiver getQueueListReceiver, String serverHostname) {
		// Phone number and WSSID are read from Constant when the call is made; a server with no
		// stored WSSID sends null.
		final String phoneNumber = Constant._strTelephoneNumber;
		final String wssid = Constant._mapServerHostnameToWSSID.get(serverHostname);
		JalleVexAPI service = getJalleVexAPI(serverHostname);
		service.getOccupiedQueues(wssid, phoneNumber).enqueue(new OccupiedQueuesCallback(getQueueListReceiver, serverHostname));
	}

	public static void getQueueForecastWaitTime(final GetQueueForecastWaitTimeReceiver getQueueForecastWaitTimeReceiver,
												final String strServerHostName, final String strQueueId) {
		final String strConsumerSessionId = Constant.mapServerHostnameToSessionID.get(strServerHostName);
		// Without a cached session id for this server, only a session request is made, with a
		// ForecastSessionCallback that holds the receiver and the queue id; the forecast call is
		// enqueued here only when a session id exists.
		if (strConsumerSessionId  == null) {
			// no session yet: request one first
			Kiosk.getConsumerSessionID(new ForecastSessionCallback(getQueueForecastWaitTimeReceiver, strQueueId),
					strServerHostName, Constant._mapServerHostnameToWSSID.get(strServerHostName), Constant._strTelephoneNumber);
		} else {
			JalleVexAPI service = getJalleVexAPI(strServerHostName);
			service.getQueueForecastWaitTime(strQueueId,strConsumerSessionId).enqueue(new ForecastWaitTimeCallback(getQueueForecastWaitTimeReceiver,strQueueId,strServerHostName));
		}
	}

	public static void getQueueWaitInfo_Retrofit_Async(final GetQueueWaitInfoReceiver getQueueWaitInfoReceiver,
													   final String strServerHostName, final String strQueueId) {
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.getQueueWaitInfo( strQueueId).enqueue(new QueueWaitInfoCallback( strServerHostName, getQueueWaitInfoReceiver ));
	}

	public static void updateConsumerFields_Retrofit_Async(final String strServerHostName, final String strSubscriberId,
														   final String strSessionId, final String strCityZip,
														   String strFullName, final String strEmail,
														   final UpdateConsumerFieldsEventReceiver updateConsumerFieldsEventReceiver) {
		String wssId = Constant._mapServerHostnameToWSSID.get(strServerHostName);
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.updateConsumerFields(wssId, strSubscriberId, strSessionId, strCityZip, strEmail, strFullName).enqueue(new ConsumerFieldsUpdateCallback(strServerHostName, updateConsumerFieldsEventReceiver));
	}

	public static void getConfirmation( final String strServerHostName, long locationId, String strQueueId,
										final ConfirmationEventReceiver confirmationEventReceiver) {
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.confirmation(locationId,strQueueId).enqueue(new ConfirmationCallback(confirmationEventReceiver));
	}

	public static void getCustomScreens_Retrofit_Async(final String strServerHostName,
													   long subscriberId, Long transactionTypeId , Integer queueId,
													   final GetCustomKioskScreensEventReceiver getCustomKioskScreensEventReceiver) {

		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		// The service takes subscriber, queue and transaction type in that order, which differs
		// from this method's parameter order.
		service.getCustomScreens(subscriberId, queueId, transactionTypeId).enqueue(new CustomScreensCallback(strServerHostName, subscriberId, transactionTypeId, queueId, getCustomKioskScreensEventReceiver));
	}

	public interface ConsumerFieldsEventReceiver{
		void consumerFields(List<String> fields);
	}
	public static void getConsumerFields_Retrofit_Async(final String strServerHostName,
														long subscriberId,
														final ConsumerFieldsEventReceiver receiver) {

		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		// Each of this and the appointment variant below queries its own endpoint by subscriber id
		// and has its own callback class.
		service.getConsumerFields(subscriberId).enqueue(new LocationConsumerFieldsCallback(subscriberId, receiver));
	}

	public static void getAppointmentConsumerFields_Retrofit_Async(final String strServerHostName,
																   long subscriberId,
																   final ConsumerFieldsEventReceiver receiver) {

		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.getAppointmentConsumerFields(subscriberId).enqueue(new AppointmentConsumerFieldsCallback(subscriberId, receiver));
	}

	public static void validateCustomProperties_Retrofit_Async(final String strServerHostName,
															   long subscriberId,
															   Map<String,String> customProperties,
															   final ValidateCustomPropertiesEventReceiver validateCustomPropertiesEventReceiver) {

		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.validateCustomProperties(subscriberId,customProperties).enqueue(new CustomPropertiesValidationCallback(strServerHostName, subscriberId, validateCustomPropertiesEventReceiver));
	}


	public static void confirmTicket_Retrofit_Async(final ConfirmTicketEventReceiver receiver, final String strServerHostName,
									final String strConsumerSessionId, final long qId, final String strTelephoneNumber) {
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		Call<ConfirmTicketResponse> call = service.confirmTicket(qId, strTelephoneNumber, strConsumerSessionId);
		call.enqueue(new TicketConfirmCallback(strServerHostName,receiver,qId));
	}

	public interface ConfirmTicketEventReceiver{
		void onConfirmedTicket();
	}
	public interface UpdateConsumerFieldsEventReceiver{
		void updatedConsumerFields(boolean validated,String fieldName);
	}
	public interface ValidateCustomPropertiesEventReceiver{
		void validatedCustomProperties(boolean validated, String fieldName);

	}
	public interface EnterQueueEventReceiver{
		void onEnteredQueue(String serverHostname, EnterQueueResponse enterQueueResponse);
	}
	public interface GetCustomKioskScreensEventReceiver{
		void customKioskScreens(List<CustomKioskScreen> customKioskScreens);

	}
	public interface GetBlacklistVersionsEventReceiver {
		void currentVersionBlacklisted(boolean isBlacklisted);
	}

	public static void getBlacklist_Retrofit_Async(final String strServerHostName, final GetBlacklistVersionsEventReceiver getBlacklistVersionsEventReceiver) {
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.getBlacklist().enqueue(new BlacklistVersionCallback(strServerHostName,getBlacklistVersionsEventReceiver));
	}

	public interface SaveConsumerFeedbackReceiver{
		void onSavedConsumerFeedback();
	}

	public interface PushBackReceiver{

		void onPushedBack(String pushBackCount);
	}

	public interface LeaveQueueReceiver{
		void onLeftQueue(String couldLeaveLocations);
	}

	public interface GetTransactionTypesEventReceiver{
		void onReceivedTransactionTypes(List<TransactionType> transactionTypes);
	}
	public interface GetAppointmentCustomKioskScreensEventReceiver{

		void appointmentCustomKioskScreens(List<CustomKioskScreen> customKioskScreens);
	}

	public static void getAppointmentTransactionTypes_Retrofit_Async(final GetTransactionTypesEventReceiver getTransactionTypesEventReceiver,
																	 final String strServerHostname, final String strLocationId) {
		JalleVexAPI service = getJalleVexAPI(strServerHostname);
		service.getAppointmentTransactionTypes(strLocationId).enqueue(new AppointmentTransactionTypesCallback(getTransactionTypesEventReceiver,strServerHostname,strLocationId));
	}
	public static void getQueueTransactionTypes_Retrofit_Async(final GetTransactionTypesEventReceiver getTransactionTypesEventReceiver, final String strServerHostname, final long qId) {
		JalleVexAPI service = getJalleVexAPI(strServerHostname);
		// The queue id is sent as its decimal string.
		service.getQueueTransactionTypes(Long.toString(qId)).enqueue( new TransactionTypesCallback(getTransactionTypesEventReceiver,strServerHostname,qId));
	}

	public static void getAppointmentCustomScreens_Retrofit_Async(final String strServerHostname,
																  long subscriberId, Long transactionTypeId , Integer kozId,
																  final GetAppointmentCustomKioskScreensEventReceiver getAppointmentCustomKioskScreensEventReceiver) {

		JalleVexAPI service = getJalleVexAPI(strServerHostname);
		// transactionTypeId is not sent to the server; only the callback receives it.
		service.getAppointmentCustomScreens(subscriberId, kozId).enqueue(new AppointmentCustomScreensCallback(strServerHostname, subscriberId, transactionTypeId, kozId, getAppointmentCustomKioskScreensEventReceiver));
	}

	public static void saveConsumerFeedback_Retrofit_Async(final SaveConsumerFeedbackReceiver feedbackReceiver,
													final String strServerHostName, final String strConsumerSessionId,
														   final String strSubscriberId, final String strCustomerComment,
														   final Long customerContact) {
		JalleVexAPI service = getJalleVexAPI(strServerHostName);
		service.saveConsumerFeedback(customerContact,strConsumerSessionId,strSubscriberId,strCustomerComment).enqueue(new SaveFeedbackCallback(customerContact,strServerHostName,feedbackReceiver,strSubscriberId,strCustomerComment));
	}

	public interface ConfirmationEventReceiver {
		void confirmation(String confirmation);
	}
}
