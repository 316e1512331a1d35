/*
 * Holds one queue as read from server XML by the Simple XML library, plus app-side state about the
 * user's place in it. Annotated fields are filled on parse, while plain fields such as the
 * selected transaction type or resource, wait info and timestamps are set by the app.
 * getDescription builds its text from those selections and the parsed description, and the small
 * getters read the nested wait info and kiosk settings, giving null or false when a part is
 * absent.
 */
package com.jallevex.consumer.app;

import android.os.Bundle;
import android.text.format.Time;

import java.util.Calendar;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip XML attributes and elements that have no matching field
 * here, so extra server data does not fail the parse.
 */
@Root(strict = false)
public class JalleVexQueue
{
	@Attribute(name = "id", required = true) // Unique ID for this queue
	public long id;
	
	/**
	 * Set by the app, not the XML. JalleVexUser calls server.equals(...) on stored queues, so a
	 * stored queue needs it non-null.
	 */
	public String server = null;
	
	@Attribute(name = "merchantId", required = true) public long merchantID;
	/**
	 * Optional, so it stays 0 when the XML omits it. JalleVexUser then looks up location 0.
	 */
	@Attribute(name = "locationId", required = false) public long locationID;
	
	/**
	 * Required, so XML without a state attribute fails to parse; isActive compares this value to
	 * ACTIVE.
	 */
	@Attribute(name="state",required=true)
	public String queueState = null;
	
	/**
	 * Only waitInfo feeds getPeopleInLine and getWaitTime; no method in this class reads
	 * userWaitInfo.
	 */
	public Kiosk.WaitInfo waitInfo = new Kiosk.WaitInfo ();
	public Kiosk.WaitInfo userWaitInfo = new Kiosk.WaitInfo ();
	public Calendar waitInfoUpdated = null, userWaitInfoUpdated = null;
	public Integer userPartySize = null;
	public String userFirstName = null,
		userLastName = null,
		userNotes = null;
	@Attribute(name = "timeZone", required = false)
	public String timeZone = null;
	public Long userTransactionType = null;
	public String userEmail = null, userCity = null, classifier = null;
	public boolean currentlySummoned = false;
	public Calendar updated = null;
	public Time joinTime = null;
	public List<Time> pushBackTimes = null;
	public Calendar summonedCalendar = null;
	public Time onMyWayTime = null;
	public Calendar arrivedCalendar = null;
	public Calendar leftCalendar = null;
	public Calendar leaveAttemptCalendar = null;
	public Time systemExitTime = null;
	public Time feedbackSubmitTime = null;
	public List<TransactionType> transactionTypes = null;
	public List<TransactionType> appointmentTransactionTypes = null;
	public TransactionType transactionTypeSelected = null;
	public boolean queuedByTransactionType = false;
	public boolean queuedByTransactionTypeSelectedQueue = false;
	public boolean queuedByResource = false;
	public boolean queuedByResourceSelectedQueue = false;
	public Bundle confirmationPageBundle = null;
	@Attribute(name = "callerId", required = false) public String callerID;
	public String feedbackString = null;
	public double feedbackStars = 0;
	public AppointmentService.Resource resourceSelected = null;
	@Attribute(name = "name", required = false)
	public String name = null;
	@Element(name = "description", required = false)
	public String description;
	@Element(name="descriptionWithLocationName",required=false)
	public String descriptionWithLocationName;
	
	@Attribute(name="monitorNameDisplay",required=false)
	public String monitorNameDisplay = null;
	
	@Attribute(name = "autoIssuePaused", required = false)
	public boolean autoIssuePasued;
	
	@Root(strict = false)
	public static class KioskHardClose
	{
		@Attribute(name = "pattern", required = false)
		public String pattern;
		
		@Attribute(name = "timeZone", required = false)
		public String timeZone;
	}
	
	@Root(strict = false)
	public static class KioskInfo
	{
		/**
		 * Defaults to true, so a kioskInfo element without this attribute counts as shown.
		 */
		@Attribute(name = "shownByDefault", required = false)
		public Boolean shownByDefault = true;
		@Attribute(name = "allowResourceSelection", required = false)
		public Boolean allowResourceSelection;
		@Attribute(name = "forceResourceSelection", required = false)
		public Boolean forceResourceSelection;
		@Attribute(name = "appointmentsOnly", required = false)
		public Boolean appointmentsOnly = false;
	}
	
	@Attribute(name = "minPartySize", required = false)
	public Integer minPartySize = null;
	@Attribute(name = "maxPartySize", required = false)
	public Integer maxPartySize = null;
	@Element(name="kioskHardClose",required=false)
	public KioskHardClose kioskHardClose;
	@Attribute(name = "appointmentsEnabled", required = false)
	public boolean appointmentsEnabled;
	@Attribute(name = "remoteJoinDisabled", required = false)
	public boolean remoteJoinDisabled;
	@Attribute(name = "restrictAppointments", required = false)
	public boolean restrictAppointments;
	@Attribute(name = "kioskHardClosed", required = false)
	public boolean kioskHardClosed;
	/**
	 * Gives false when kioskInfo is null; otherwise the field starts as a fresh KioskInfo whose
	 * appointmentsOnly is false until the XML sets it.
	 */
	public boolean appointmentsOnly()
	{
		if (kioskInfo != null)
		{
			return kioskInfo.appointmentsOnly;
		}
		else
			return false;
	}

	@Element(name = "kioskInfo", required = false)
	public KioskInfo kioskInfo = new KioskInfo();

	public boolean confirmed = false;

	/**
	 * Checks the cases in order and returns the first match: a selected transaction type shown
	 * with the queue, a transaction type alone, a resource shown with the queue, a resource alone,
	 * else the plain description. For a transaction type described as Renewals on a queue
	 * described as Counter 2, the first case gives Renewals: Counter 2. The two selected-queue
	 * cases do not check the selection for null, so they expect it to be set whenever their flag
	 * is.
	 */
	public String getDescription()
	{
		if (queuedByTransactionTypeSelectedQueue)
		{
			return transactionTypeSelected.getDescription() + ": " + this.description;
		}
		else if (queuedByTransactionType && transactionTypeSelected != null)
		{
			return transactionTypeSelected.getDescription();
		}
		else if (queuedByResourceSelectedQueue)
		{
			return resourceSelected.description + ": " + this.description;
		}
		else if (queuedByResource && resourceSelected != null)
		{
			return resourceSelected.description;
		}
		else
			return description;
	}

	/**
	 * Returns null when the wait info has no people count, otherwise the count as an Integer.
	 */
	public Integer getPeopleInLine()
	{
		if (waitInfo.peopleInLine != null)
			return Integer.valueOf(waitInfo.peopleInLine);
		else
			return null;
	}

	/**
	 * Gives the duration of the wait time entry, or null when there is none.
	 */
	public Integer getWaitTime()
	{
		if (waitInfo.wTime != null)
			return waitInfo.wTime.duration;
		else
			return null;
	}

	/**
	 * True only for the exact, case-sensitive state ACTIVE; a null or any other state gives false.
	 */
	public boolean isActive()
	{
		if (queueState != null && queueState.equals("ACTIVE"))
			return true;
		else
			return false;
	}
	
}
