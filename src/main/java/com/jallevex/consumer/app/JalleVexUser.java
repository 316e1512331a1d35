/*
 * Keeps the user's queues, expired queues, queue spots and appointments in static collections
 * shared across the app, and stores the phone number, name fields and appointment data in
 * SharedPreferences. Data arrives per server: each add method first drops what was held for that
 * server and then adds the new list, so one server's refresh leaves other servers' entries in
 * place. addUserQueues records each queue's server, fetches unknown queues and then requests queue
 * spots. addUserQueueSpots tags the spots with their server, fills in transaction types and starts
 * a web socket. Expired queues and the actions recorded on them decide whether a queue is dropped
 * or kept.
 */
package com.jallevex.consumer.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.Time;

import com.jallevex.consumer.app.ws.WebSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class JalleVexUser {
    public static final String TAG = "JalleVexUser";
    /**
     * Queue IDs the user was in that have expired; userInQueue and the set overload of
     * getUserQueueList still treat them as joined.
     */
    public static final HashSet expiredQueues = new HashSet  ();
    /**
     * Maps a queue ID to the Time when the user acted on its expiry; addUserQueues drops a
     * returned queue that is both expired and in this map.
     */
    public static final HashMap expiredActions = new HashMap();
    public static final HashSet userQueues   = new HashSet  ();
    /**
     * Spots are tied to a server through spotValue, which addUserQueueSpots sets and
     * clearStoredUserQueueSpotsFromServer compares.
     */
    public static final ArrayList userQueueSpots = new ArrayList();
    public static final ArrayList userAppointments = new ArrayList();

    public static final String firstNameField = "FIRST_NAME";
    public static final String lastNameField = "LAST_NAME";
    public static final String cityField = "CITY";
    public static final String emailField = "EMAIL";

    /**
     * Returns a copy, so callers can change it or iterate over it while the set itself is
     * modified.
     */
    public static List<Long> getUserQueueList ()
    {
        return new ArrayList<>(userQueues);
    }
    public static Set<Long> getUserQueueList (boolean includeExpiredQueues)
    {
        Set<Long> retrieval = new HashSet<>(userQueues);
        if (includeExpiredQueues)
            retrieval.addAll (expiredQueues);
        return (retrieval);
    }

    public static void setTelephoneNumber (Context context)
    {
        // Loads the number saved by the two-argument overload back into Constant; the value stays
        // null when none was saved.
        SharedPreferences prefs = context.getSharedPreferences ("phone", 0);
        Constant._strTelephoneNumber = prefs.getString ("phone", null);
    }

    public static void setTelephoneNumber (Context context, String lastCallingNumber)
    {
        // Rejects a null or empty number and falls back to the application context when the
        // context is null; each failure is logged and leaves the stored number unchanged.
        if (lastCallingNumber == null || lastCallingNumber.isEmpty()) {
            JalleVexApplication.logException(new RuntimeException("Null or empty phone number"));
            return;
        }

        if (context == null) {
            context = JalleVexApplication.getContext();
            if (context == null) {
                JalleVexApplication.logException (new RuntimeException("Null context"));
                return;
            }
        }

        // Skips the write when the number has not changed; commit writes synchronously before
        // returning.
        if (Constant._strTelephoneNumber != null && Constant._strTelephoneNumber.equals(lastCallingNumber))
        {
            return;
        }

        Constant._strTelephoneNumber = lastCallingNumber;
        SharedPreferences.Editor editor = context.getSharedPreferences ("phone", 0).edit ();
        editor.putString ("phone", Constant._strTelephoneNumber);
        editor.commit ();
    }

    public static void addExpiredAction (Long id)
    {
        Time now = new Time ();
        now.setToNow ();
        // Records when the user acted on an expired queue; calling again for the same ID replaces
        // the earlier time.
        expiredActions.put(id, now);
    }

    public static void addExpiredQueue(Long queueID)
    {
        expiredQueues.add(queueID);
    }

    public static void addUserAppointments (List<AppointmentService.Appointment> accounts, String server)
    {
        // Drops every appointment from this server before adding the new list, so the list
        // replaces rather than appends; the menu item then shows only if any server still has
        // appointments.
        Iterator it = userAppointments.iterator ();
        while (it.hasNext ())
            if (((AppointmentService.Appointment) it.next ()).server.equals (server))
                it.remove ();

        userAppointments.addAll (accounts);
        if (userAppointments.isEmpty ())
            MainActivity.setDisplayAppointmentsMenuItem (false);
        else
            MainActivity.setDisplayAppointmentsMenuItem (true);
    }

    public static void addUserQueue (Long account, String server)
    {
        // Wraps the single ID in a list, so the call replaces all queues held for this server with
        // just this one.
        ArrayList<Long> temp = new ArrayList<> ();
        temp.add (account);
        addUserQueues (temp, server);
    }

    public static void addUserQueueSpots(List<ConsumerService.QueueSpot> accounts, String server)
    {
        // Clearing first makes the new list replace this server's spots instead of adding them a
        // second time.
        clearStoredUserQueueSpotsFromServer(server);

        userQueueSpots.addAll(accounts);
        // Checks spots from all servers, not only this one. With none left, this server's queues
        // are cleared unless one of its expired queues has no recorded action yet, in which case
        // they are kept.
        if (getUserQueueSpots().isEmpty())
        {
            boolean enableMonitoring = true;
            if (!getUserExpiredQueues().isEmpty())
            {
                for (Long expiredQueue : getUserExpiredQueues())
                {
                    if (!JalleVexUser.getExpiredActions().containsKey(expiredQueue))
                    {
                        JalleVexQueue queue = Constant.getQueue(expiredQueue);
                        if (queue != null && queue.server.equals(server))
                            enableMonitoring = false;
                    }
                }
            }

            if (enableMonitoring)
                JalleVexUser.clearStoredUserQueuesFromServer(server);
        }
        else
            for (ConsumerService.QueueSpot queueSpot : accounts)
            {
                // Tagging the spot with its server is what lets a later
                // clearStoredUserQueueSpotsFromServer call find and remove it.
                queueSpot.spotValue = server;
                Constant.setQueueIdServer(queueSpot.queueId, server);

                // A spot with a transaction type needs its queue and location cached. A missing
                // queue or location is fetched asynchronously with a receiver given the same spots
                // and server; otherwise the type is stored on the queue right away.
                if (queueSpot.transactionType != null)
                {
                    JalleVexQueue queue = Constant.getQueue(queueSpot.queueId);
                    if (queue == null)
                    {
                        Kiosk.getQueues_Retrofit_Async(new AddUserQueuesReceiver(accounts, server), server, Long.toString(queueSpot.queueId));
                    }
                    else
                    {
                        JalleVexLocation location = Constant.getLocation(queue.locationID);
                        if (location == null)
                            Kiosk.getLocations_Retrofit_Async(new NearbyLocationListener(accounts, server), server, Long.toString(queue.locationID));
                        else
                        {
                            queueSpot.transactionType.locationID = location.id;
                            queue.transactionTypeSelected = queueSpot.transactionType;
                            // Marks the queue as queued by transaction type only when the
                            // location's kiosk shows transaction types before queues, which
                            // changes what getDescription returns.
                            if (location.kioskInfo != null && location.kioskInfo.showTransactionTypesBeforeQueues)
                                queue.queuedByTransactionType = true;
                            Constant.updateQueue(queue);
                        }
                    }
                }
                CustomLog.i(TAG, "Starting web socket instance for server: " + server);
                // Runs once per spot, so a list of three spots calls WebSocket.instance three
                // times for the same server.
                WebSocket.instance(server);
            }
    }

    public static void addUserQueues(List<Long> accounts, String server)
    {
        // Old IDs for this server go first, so the new list replaces them rather than merging with
        // them.
        clearStoredUserQueuesFromServer(server);

        userQueues.addAll (accounts);

        // Clear expired queues from this server that are no longer in the list
        for (Long queue : getUserExpiredQueues ())
            if (Constant.getQueueIdServer (queue).equals (server))
                if (!accounts.contains (queue))
                {
                    // getUserExpiredQueues returns a copy, so removing entries inside this loop
                    // does not disturb the iteration.
                    removeExpiredQueue (queue);
                    removeExpiredAction (queue);
                }

        // Looks at queues from all servers, so this block also runs when this server's list is
        // empty but another server has queues.
        if (!getUserQueueList ().isEmpty ())
        {
            // Make sure we're not pushing an already expired queue that's been acted upon
            for (Long queue : accounts)
                if (getUserExpiredQueues().contains (queue) && getExpiredActions().containsKey(queue))
                {
                    CustomLog.i(TAG, "Removing queue " + queue + " from list because it is expired and the user took action");
                    // Only the user set loses the queue; the ID stays in accounts, so the loops
                    // below still record its server and may fetch it.
                    removeUserQueue (queue);
                }

            for (Long queue : accounts)
                Constant.setQueueIdServer (queue, server);

            // Builds a comma-separated list of IDs not yet cached; for unknown queues 5 and 9 it
            // grows to 5,9, with the trailing comma cut off before the fetch.
            String queueList = "";
            for (Long queue : accounts)
            {
                if (Constant.getQueue (queue) == null)
                {
                    queueList += queue + ",";
                }
            }

            if (queueList.length () > 0)
                Kiosk.getQueues_Retrofit_Async (null, server, queueList.substring (0, queueList.length () - 1));

            // Requests queue spots for this server only after its queue IDs and servers are
            // recorded.
            ConsumerService.getQueueSpots (server, null);
        }

        MainActivity.displayMyQueuesMenuItem (!getUserQueueList (true).isEmpty ()); // Include expired queues
    }

    public static void clearStoredUserQueueSpotsFromServer (String server)
    {
        // Removes in place through the iterator, which avoids a ConcurrentModificationException on
        // the shared list.
        Iterator it = userQueueSpots.iterator ();
        while (it.hasNext ())
            if (((ConsumerService.QueueSpot) it.next ()).spotValue.equals (server)) it.remove ();
    }

    public static void clearStoredUserQueuesFromServer (String server)
    {
        Iterator it = userQueues.iterator ();
        while (it.hasNext ())
        {
            Long queue = (Long) it.next ();
            // Uses the server stored on the cached queue when there is one; otherwise it uses the
            // server recorded by ID through Constant.setQueueIdServer.
            JalleVexQueue qQueue = Constant.getQueue (queue);
            if (qQueue != null)
            {
                if (qQueue.server.equals (server))
                    it.remove ();
            }
            else // Queue hasn't been retrieved in app before
            {
                if (Constant.getQueueIdServer (queue).equals (server))
                    it.remove ();
            }
        }
    }

    public static int getAppointmentAlarmIntentID (long appointmentID)
    {
        SharedPreferences prefs = JalleVexApplication.getContext ().getSharedPreferences ("appointment_alarm_ids", 0);
        // The ID is drawn once at random, from 0 to 999999998, and saved under the appointment ID.
        // Later calls for the same appointment therefore return the same value, which
        // removeAppointment needs to rebuild and cancel the matching alarm.
        int id = prefs.getInt (Long.toString (appointmentID), -1);
        if (id == -1)
        {
            Random ran = new Random ();
            id = ran.nextInt (999999999);

            SharedPreferences.Editor editor = prefs.edit ();
            editor.putInt (Long.toString (appointmentID), id);
            editor.commit ();
        }
        return (id);
    }

    public static String getAppointmentConfirmationCode (long appointmentId)
    {
        SharedPreferences alarmPrefs = JalleVexApplication.getContext ().getSharedPreferences ("appointments", 0);
        // Returns the code saved by saveAppointment, or null when none is stored or it was
        // removed.
        return (alarmPrefs.getString (Long.toString (appointmentId), null));
    }

    public static List<AppointmentService.Appointment> getAppointments ()
    {
        return new ArrayList<> (userAppointments);
    }

    public static String getConsumerField (String strField)
    {
        // Only the four named fields are accepted; any other name is logged and gives null.
        if (!strField.equals (firstNameField) && !strField.equals (lastNameField) &&
            !strField.equals (cityField) && !strField.equals (emailField))
        {
            CustomLog.e ("JalleVex Constant", "Tried to get incorrect user field");
            return null;
        }

        SharedPreferences prefs = JalleVexApplication.getContext ().getSharedPreferences ("consumerFields", 0);
        // When no first or last name is stored, both are derived from the full name saved in the
        // phone preferences. For the full name First Last, the first name is First and the last
        // name is " Last", since the substring starts at the space. A name without a space serves
        // only as the first name; the last name then falls through to the stored value, which is
        // null.
        if (prefs.getString (strField, null) == null && (strField.equals(firstNameField) || strField.equals(lastNameField)))
        {
            String fullName = getUserName(JalleVexApplication.getContext());

            if (fullName != null && !fullName.isEmpty())
            {
                if (strField.equals(firstNameField))
                {
                    if (fullName.contains(" "))
                    {
                        return fullName.split(" ")[0];
                    }
                    else
                        return fullName;
                }
                else if (strField.equals(lastNameField) && fullName.contains(" "))
                    return fullName.substring(fullName.indexOf (" "), fullName.length());
            }
        }
        return (prefs.getString (strField, null));
    }

    public static Map<Long, Time> getExpiredActions ()
    {
        return new HashMap<> (expiredActions);
    }

    public static List<Long> getUserExpiredQueues()
    {
        return new ArrayList<> (expiredQueues);
    }

    public static String getUserName (Context context)
    {
        return context.getSharedPreferences("phone", 0).getString("name", null);
    }

    public static List<ConsumerService.QueueSpot> getUserQueueSpots ()
    {
        return new ArrayList<> (userQueueSpots);
    }

    public static boolean maxSimultaneousQueuesReached(JalleVexLocation location)
    {
        // A missing limit is written back to the location as 1, so the caller's object changes.
        if (location.maxSimultaneousQueues == null)
        {
            CustomLog.i ("JalleVex Constant", "Max simultaneous queues is null, so setting to 1");
            location.maxSimultaneousQueues = 1;
        }

        // A limit of zero or less means no limit, and the result is false.
        if (location.maxSimultaneousQueues > 0)
        {
            int count = 0;

            // Counts the user's non-expired queues at this location; with a limit of 2 and two
            // such queues the result is true.
            if (location.queueIDs != null)
            {
                List<Long> userQueueList = getUserQueueList ();
                List<Long> userExpiredQueueList = getUserExpiredQueues ();

                for (Long userQueue : userQueueList)
                    if (location.queueIDs.contains (userQueue))
                        if (!userExpiredQueueList.contains (userQueue))
                            count++;
            }
            else if (location.id != 0)
            {
                // Without known queue IDs, the location's server is looked up and its queues are
                // fetched asynchronously while count stays 0, so this call returns false.
                if (location.server == null || location.server.isEmpty ())
                {
                    location.server = Constant.getLocationServer (location.id);
                    if (location.server == null || location.server.isEmpty ())
                    {
                        CustomLog.e ("JalleVex Constant", "Null server for location " + location.id);
                        JalleVexApplication.logException (new Exception ("Null server for location " + location.id));
                        return (false);
                    }
                }

                // Queue IDs unknown here, so fetch this location's queues asynchronously
                Kiosk.getQueuesFromLocation_Retrofit_Async (null, location.server, Long.toString (location.id));
            }
            else
            {
                CustomLog.e ("JalleVex Constant", "Bad location passed to maxSimultaneousQueuesReached");
                JalleVexApplication.logException (new Exception ("Bad location passed to maxSimultaneousQueuesReached"));
                return (false);
            }

            if (count >= location.maxSimultaneousQueues)
            {
                CustomLog.i ("JalleVex Constant", "user in " + count + " queues, " + location.maxSimultaneousQueues + " maxSimultaneousQueues");
                return (true);
            }
        }
        return (false);
    }

    /**
     * Set by setNumberOfQueuesJoined; each true result from multipleQueuesJoinedByUser uses one
     * up, so a count of 2 gives true twice, then false.
     */
    public static int queuesJoinedCount = 0;
    public static boolean multipleQueuesJoinedByUser()
    {
        if (queuesJoinedCount > 0)
        {
            queuesJoinedCount--;
            return (true);
        }
        else
            return (false);
    }

    public static void removeAppointment (long appointmentId)
    {
        Context context = JalleVexApplication.getContext ();
        SharedPreferences prefs = context.getSharedPreferences ("appointments", 0);
        SharedPreferences.Editor editor = prefs.edit ();
        editor.remove (Long.toString (appointmentId));
        editor.commit ();

        // The PendingIntent only refers to the scheduled alarm when its intent and request code
        // match the ones used to set it. Cancelling both the PendingIntent and the alarm then
        // removes that alarm.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService (Context.ALARM_SERVICE);
        Intent intent = new Intent (context, AppointmentService.AlarmReceiver.class);
        // Provide unique alarm ID that will allow the alarm to be turned off later
        int uniqueAlarmId = getAppointmentAlarmIntentID (appointmentId);

        PendingIntent pendingIntent;
        // From API level S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there and FLAG_UPDATE_CURRENT on earlier levels.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getBroadcast(context, uniqueAlarmId, intent, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(context, uniqueAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Cancel the pending alarm associated with this ID
        pendingIntent.cancel ();
        alarmManager.cancel (pendingIntent);
    }

    public static void removeExpiredAction(Long queueID)
    {
        expiredActions.remove(queueID);
    }

    public static void removeExpiredQueue(Long queueID)
    {
        expiredQueues.remove(queueID);
    }

    public static void removeUserQueue (long id)
    {
        // The long is boxed to a Long, so it matches the Long IDs stored in the set.
        userQueues.remove (id);
    }

    public static void saveAppointment (AppointmentService.Appointment appt)
    {
        Context context = JalleVexApplication.getContext ();
        SharedPreferences prefs = context.getSharedPreferences ("appointments", 0);
        SharedPreferences.Editor editor = prefs.edit ();
        // Stores the confirmation code under the appointment ID, where
        // getAppointmentConfirmationCode reads it and removeAppointment deletes it.
        editor.putString (Long.toString (appt.id), appt.confirmationCode);
        editor.commit ();
    }

    public static void setConsumerField (String strField, String strValue)
    {
        // Applies the same four-field check as getConsumerField; any other name is logged and
        // nothing is saved.
        if (!strField.equals (firstNameField) && !strField.equals (lastNameField) &&
            !strField.equals (cityField) && !strField.equals (emailField))
        {
            CustomLog.e ("JalleVex Constant", "Tried to save incorrect user field");
            return;
        }

        SharedPreferences prefs = JalleVexApplication.getContext ().getSharedPreferences ("consumerFields", 0);
        SharedPreferences.Editor editor = prefs.edit ();
        editor.putString (strField, strValue);
        editor.commit ();
    }

    public static void setNumberOfQueuesJoined (int count)
    {
        queuesJoinedCount = count;
    }

    public static Boolean userInQueue (long queueID)
    {
        // Counts expired queues as joined too, so an ID in either set gives TRUE.
        if (userQueues.contains (queueID) ||
            getUserExpiredQueues ().contains (queueID))
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }
}
