/*
 * Defines the XML shapes of appointment web service responses, the receiver interfaces that get
 * results, and static methods that start asynchronous Retrofit requests. It also holds a broadcast
 * receiver that shows appointment reminders. Each request method gets an API object for the given
 * server and enqueues a Call with a callback object holding the receiver. All but
 * getQueueTransactionTypeResources also look up the server in Constant._mapServerHostnameToWSSID.
 * Classes marked @Parcel are passed between Android components through the Parcelable wrappers for
 * those classes. Appointment-block requests share the static timeBlockRetries counter.
 */
package com.jallevex.consumer.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import retrofit2.Call;

// Calls web service for appointments
public class AppointmentService{

    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////// XML Classes ///////////////////////////
    ////////////////////////////////////////////////////////////////////////

    @Parcel
    @Root(strict = false)
    public static class Resource {

        /**
         * With strict = false, responses may carry elements and attributes that these classes do
         * not declare. Both Resource attributes are required, so a resource element missing id or
         * description fails to deserialize.
         */
        @Attribute
        long id;

        @Attribute
        String description;

    }

    @Parcel
    @Root(strict = false)
    public static class TransactionTypesForResources {

        @Attribute
        long id;

        @Attribute(required = false)
        String description;

        /**
         * Inline means resource elements sit directly inside the transaction type element with no
         * wrapper. Since required is not turned off, a transaction type with no resource child is
         * rejected.
         */
        @ElementList(entry = "resource", inline = true, empty = false)
        public List<Resource> resources;

    }

    @Parcel
    @Root(strict = false)
    public static class QueuesForResources {

        /**
         * id and locationID are primitives, so a missing attribute leaves them at 0 rather than
         * null.
         */
        @Attribute(required = false)
        long id;

        @Attribute(required = false)
        long locationID;

        @Attribute(required = false)
        String description;

        /**
         * Unlike the optional queues list, this list is required, so a queue without any
         * transactionType child fails to parse.
         */
        @ElementList(entry = "transactionType", inline = true, empty = false)
        public List<TransactionTypesForResources> transactionTypes;

    }

    @Parcel
    @Root(strict = false)
    public static class QueueTransactionTypeResources {

        /**
         * A response with no queue elements leaves queues null, which the Parcelable wrapper
         * writes as a count of -1.
         */
        @ElementList(entry = "queue", inline = true, required = false, empty = false)
        public List<QueuesForResources> queues;

    }

    @Parcel
    @Root(strict = false)
    public static class TimeBlock {

        /**
         * start is the only required attribute of a time block. getCalendar, getStartDate and
         * getStartTime all read it by fixed character positions.
         */
        @Attribute(name = "start", required = true)
        String start;

        @Attribute(required = false)
        String displayTime;

        @Attribute(required = false)
        String displayDay;

        @Element(name = "duration", required = false)
        Duration duration;

        /**
         * transactionType has no XML annotation, so parsing does not fill it. It is still written
         * and read by the Parcelable wrapper.
         */
        public TransactionType transactionType;

        /**
         * Reads start by position: characters 0 to 3 are the year, 5 and 6 the month, 8 and 9 the
         * day, 11 and 12 the hour, and 14 and 15 the minute. A start shorter than 16 characters
         * throws StringIndexOutOfBoundsException. Month text 07 becomes 6 because Calendar months
         * count from zero. The result uses the device's default time zone, and its seconds and
         * milliseconds keep the values taken at Calendar.getInstance().
         */
        public Calendar getCalendar() {
            Calendar cal = Calendar.getInstance();

            int year = Integer.valueOf(start.substring(0, 4));
            String strMonth = start.substring(5, 10);
            int month = Integer.valueOf(strMonth.substring(0, 2)) - 1;
            int day = Integer.valueOf(strMonth.substring(3, 5));
            String strTime = start.substring(11, 16);
            int hour = Integer.valueOf(strTime.substring(0, 2));
            int minute = Integer.valueOf(strTime.substring(3, 5));
            cal.set(year, month, day, hour, minute);
            return cal;
        }

        public String getStartDate() {
            if (start != null) {

                // Only the exact US locale gets an ordinal suffix, which is quoted as literal text
                // together with the comma. If Constant.getDayOfMonthSuffix returned th, the
                // pattern would be MMMM d'th,' yyyy, printing the month name, the day, th, a comma
                // and the year. Other locales use MMMM d, yyyy with month names in the default
                // locale.
                if (Locale.getDefault().equals(Locale.US)) {
                    String strDayOfMonth = Constant.getDayOfMonthSuffix(getCalendar().get(Calendar.DAY_OF_MONTH));
                    String format = "MMMM d'" + strDayOfMonth + ",' yyyy";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
                    return simpleDateFormat.format(getCalendar().getTime());
                }
                else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
                    return simpleDateFormat.format(getCalendar().getTime());
                }
            } else
                return null;
        }

        public String getStartTime() {
            if (start != null) {
                // h:mm a gives a 12-hour clock with an AM/PM marker. For example, hour 14 and
                // minute 5 print as 2:05 PM in English.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                return simpleDateFormat.format(getCalendar().getTime());
            } else
                return null;
        }
    }


    @Root(strict = false)
    public static class TimeBlockList {

        /**
         * A response without timeBlock elements leaves timeBlocks null instead of giving an empty
         * list.
         */
        @ElementList(entry = "timeBlock", inline = true, empty = false, required = false)
        public List<TimeBlock> timeBlocks;

    }


    @Parcel
    @Root(strict = false)
    public static class Duration {

        /**
         * duration and units come from attributes and value from the element's text. All three are
         * optional, and a missing duration stays 0.
         */
        @Attribute(required = false)
        int duration;

        @Attribute(required = false)
        String units;

        @Text(required = false)
        String value;
    }

    @Parcel
    @Root(strict = false)
    public static class Appointment
    {

        @Attribute(name = "id", required = false)
        long id;

        @Attribute(name = "queueId", required = false)
        long queueId;

        /**
         * server has no XML annotation, so parsing leaves it unset. It is carried through the
         * Parcelable wrapper and appears in the getLocalizedStatus error message.
         */
        public String server;

        @Attribute(name = "start", required = false)
        String start;

        @Attribute(name = "scheduled", required = false)
        String scheduled;

        @Attribute(name = "status", required = false)
        String status;

        @Attribute(name = "confirmationCode", required = false)
        String confirmationCode;

        @Attribute(name = "rootCauseType", required = false)
        String rootCauseType = null;

        /**
         * Both Duration fields are optional and stay null when their element is absent.
         */
        @Element(name = "serviceDuration", required = false)
        Duration serviceDuration;

        @Element(name = "reminderInterval", required = false)
        Duration reminderInterval;

        @Element(name = "transactionType", required = false)
        TransactionType transactionType;



        public String getLocalizedStatus(Context context){
            String strLocalizedStatus="";
            // Switching on a String throws NullPointerException when status is null. Only PENDING
            // and APPROVED map to text. Any other value is logged, reported through
            // JalleVexApplication.logException, and leaves the returned string empty.
            switch(status){
                case "PENDING":
                    strLocalizedStatus=context.getString(R.string.appointments_pending_status);
                    break;
                case "APPROVED":
                    strLocalizedStatus=context.getString(R.string.appointments_approved_status);
                    break;
                default:
                    CustomLog.e("AppointmentService", "No status for appointment "+id+" on server "+server);
                    JalleVexApplication.logException(new RuntimeException("No status for appointment "+id+" on server "+server));
                    break;
            }
            return strLocalizedStatus;
        }


        public Calendar getScheduledCalendar() {
            Calendar cal;

            // The same fixed positions as TimeBlock.getCalendar give the wall-clock fields, with
            // the month made zero-based.
            int year = Integer.valueOf(start.substring(0, 4));
            String strMonth = start.substring(5, 10);
            int month = Integer.valueOf(strMonth.substring(0, 2)) - 1;
            int day = Integer.valueOf(strMonth.substring(3, 5));
            String strTime = start.substring(11, 16);
            int hour = Integer.valueOf(strTime.substring(0, 2));
            int minute = Integer.valueOf(strTime.substring(3, 5));

            // Services are assumed to be in Pacific time
            TimeZone tzPdt = TimeZone.getTimeZone("America/Los_Angeles");
            cal = Calendar.getInstance(tzPdt);
            cal.set(year, month, day, hour, minute);

            // Check whether the service uses the same time zone; if not, use the offset from the start string
            TimeZone tz;
            // A trailing Z means UTC. Otherwise characters 19 to 24 must hold the offset, so start
            // needs seconds before it. For example, an offset of -07:00 gives the zone ID
            // GMT-07:00. Java's TimeZone.getTimeZone returns GMT for an ID it cannot parse.
            if(start.endsWith("Z")) {
                tz = TimeZone.getTimeZone("GMT");
            }
            else{
                tz = TimeZone.getTimeZone("GMT" + start.substring(19,25));
            }
            // Offsets are compared at the instant just set, so daylight saving matters: -07:00
            // matches Los Angeles in summer but not in winter, when Los Angeles is at -08:00. On a
            // mismatch the event is reported and the same wall-clock fields are set again in the
            // parsed zone.
            if(tz.getOffset(cal.getTimeInMillis()) != tzPdt.getOffset(cal.getTimeInMillis())) {
                JalleVexApplication.logException(new RuntimeException("Appointment time zone does not match expected value: "+start));
                cal = Calendar.getInstance(tz);
                cal.set(year, month, day, hour, minute);
            }
            return cal;
        }
    }



    @Root(strict = false)
    public static class AppointmentList {

        /**
         * appointments is null, not empty, when the response has no appointment elements.
         */
        @ElementList(entry = "appointment", inline = true, empty = false, required = false)
        public List<Appointment> appointments;

    }





    @Root(strict = false)
    public static class CanceledAppointment {

        /**
         * rootCauseType comes from an attribute and value from the element text, and both may be
         * absent.
         */
        @Attribute(name = "rootCauseType", required = false)
        String rootCauseType = null;

        @Text(required = false)
        String value;

    }


    @Root(strict = false)
    public static class ConfirmationEmail {

        @Text(required = false)
        String value;

    }


    ////////////////////////////////////////////////////////////////////////
    ///////////////////////// Service Events ///////////////////////////
    ////////////////////////////////////////////////////////////////////////

    // Get transaction type resources
    public interface QueueTransactionTypeResourcesReceiver {

        void onReceivedQueueTransactionTypeResources(String server, long queueId, QueueTransactionTypeResources queueTransactionTypeResources);

    }

    // Get Appointment Blocks
    public interface AppointmentBlocksEventReceiver {

        void onReceivedAppointmentBlocks(String server, List<TimeBlock> appointmentBlocks, String strTransactionTypeId);

    }


    // Add an Appointment
    public interface AddAppointmentEventReceiver {

        void onAppointmentAdded(String strServer, Appointment appointment, String strErrorMsg);

    }


    // Cancel an Appointment
    public interface CancelAppointmentEventReceiver {

        void onCanceledAppointment(String strServer, String strErrorMsg);

    }


    // Retrieve an Appointment
    public interface RetrieveAppointmentsEventReceiver {

        void onReceivedAppointments(String server, List<Appointment> appointmentList);
        void onReceivedAppointmentsError(String server, String strErrorMessage);

    }

    public interface ConfirmationEmailReceiver {

        void confirmation(String strErrorMessage);
    }





    ////////////////////////////////////////////////////////////////////////
    //////////////////////////// Web Service Calls //////////////////////////
    ////////////////////////////////////////////////////////////////////////

    public static void getAppointmentBlocks(String server, long queueId, final String date, final TransactionType transactionType, final String tz, final AppointmentService.Resource resource, final AppointmentBlocksEventReceiver appointmentBlocksEventReceiver) {
        // A fresh search passes true, so timeBlockRetries starts at 0 for this request.
        getAppointmentBlocks(server, queueId, date, transactionType, tz, resource, appointmentBlocksEventReceiver, true);
    }

    /**
     * This static count is shared by every getAppointmentBlocks request in the process and is
     * reset only when bResetRetries is true, so overlapping searches share one count.
     */
    protected static int timeBlockRetries = 0;

    // Call onReceivedAppointmentBlocks next
    public static void getAppointmentBlocks(String server, long queueId, String strDate, final TransactionType transactionType, final String strTz, final Resource resource, final AppointmentService.AppointmentBlocksEventReceiver appointmentBlocksEventReceiver, boolean bResetRetries) {
        if(bResetRetries)
            timeBlockRetries = 0;

        String strTransactionTypeId = null;
        if(transactionType != null)
            strTransactionTypeId = Long.toString(transactionType.id);

        // The zone sent is strTz when given, otherwise whatever getTimeZone picks. queueId is a
        // primitive here, so getTimeZone always gets a non-null Long and goes straight to the
        // queue lookup.
        String strBestEffort;
        if(strTz == null) {
            strBestEffort = getTimeZone(queueId);
        }
        else {
            strBestEffort = strTz;
        }

        // The id is boxed so that a request without a resource sends null instead of a number.
        Long xResourceId = null;
        if (resource != null)
            xResourceId = resource.id;
        // The server string picks both the API object and the value looked up in
        // Constant._mapServerHostnameToWSSID. A server missing from that map passes null.
        Call<TimeBlockList> call = Kiosk.getJalleVexAPI(server).getAppointmentBlocks(queueId, 1, Constant._mapServerHostnameToWSSID.get(server), true, strDate, strTransactionTypeId, strBestEffort, xResourceId);
        // The callback gets the resolved zone in place of strTz, along with the other original
        // arguments.
        call.enqueue(new AppointmentBlocksCallback(server, queueId, strDate, transactionType, strBestEffort, resource, appointmentBlocksEventReceiver));
    }


    // Call onAppointmentAdded next
    public static void addAppointment(String server, long queueId, String strClientName, Long appointmentTransactionTypeId, Integer duration, String appointmentStartDate, String strComment, final AppointmentService.Resource resource, final AppointmentService.AddAppointmentEventReceiver addAppointmentEventReceiver) {
        Call<AppointmentService.Appointment> call;

        // Custom fields entered for the queue's location, if any
        JalleVexQueue jalleVexQueue = Constant.getQueue(queueId);
        // Custom screen fields are found in three steps: the queue, then its location, then the
        // location's map keyed by queue id. Any missing step leaves the map null.
        Map<String, String> userEnteredCustomScreenInfo = null;
        if (jalleVexQueue != null) {
            JalleVexLocation jalleVexLocation = Constant.getLocation(jalleVexQueue.locationID);
            if (jalleVexLocation != null) {
                userEnteredCustomScreenInfo = jalleVexLocation.userEnteredCustomScreenInfo.get(jalleVexQueue.id);
            }
        }

        Long xResourceId=null;
        if (resource != null)
            xResourceId = resource.id;
        // A non-null map sends the request through addAppointmentWithCustomFields with the map as
        // an extra argument. Otherwise the plain addAppointment is called with the same other
        // arguments.
        if (userEnteredCustomScreenInfo != null)
            call = Kiosk.getJalleVexAPI(server).addAppointmentWithCustomFields(queueId, Constant._mapServerHostnameToWSSID.get(server), Constant._strTelephoneNumber, strClientName,
                    appointmentTransactionTypeId, duration, appointmentStartDate, strComment, true, "ANDROID_CONSUMER", xResourceId, userEnteredCustomScreenInfo);
        else
            call = Kiosk.getJalleVexAPI(server).addAppointment(queueId, Constant._mapServerHostnameToWSSID.get(server), Constant._strTelephoneNumber,  strClientName,
                    appointmentTransactionTypeId, duration, appointmentStartDate, strComment, true, "ANDROID_CONSUMER", xResourceId);
        call.enqueue(new AddAppointmentCallback(queueId, server, addAppointmentEventReceiver));
    }


    // Call onCanceledAppointment next
    public static void cancelAppointment(String server, String strConfirmationCode, long appointmentId, final CancelAppointmentEventReceiver cancelAppointmentEventReceiver) {
        // The request carries the server's mapped value and the confirmation code, and the
        // callback keeps the server string for its report.
        Kiosk.getJalleVexAPI(server).cancelAppointment(Constant._mapServerHostnameToWSSID.get(server), strConfirmationCode)
                .enqueue(new CancelAppointmentCallback(cancelAppointmentEventReceiver, server));
    }


    // Call confirmation next
    public static void confirmationEmail(String server, String strConfirmationCode, String strEmail, final ConfirmationEmailReceiver confirmationEmailReceiver) {
        // The email and confirmation code go with the server's mapped value, and the callback
        // keeps the server string.
        Kiosk.getJalleVexAPI(server).confirmationEmail(Constant._mapServerHostnameToWSSID.get(server), strConfirmationCode, strEmail)
                .enqueue(new ConfirmationEmailCallback(confirmationEmailReceiver, server));
    }


    // Call onReceivedAppointments next
    public static void getAppointments(String server, final RetrieveAppointmentsEventReceiver retrieveAppointmentsEventReceiver) {
        Call<AppointmentService.AppointmentList> call;
        // Appointments are requested by the stored Constant._strTelephoneNumber together with the
        // server's mapped value.
        call = Kiosk.getJalleVexAPI(server).getAppointments(Constant._mapServerHostnameToWSSID.get(server), Constant._strTelephoneNumber);
        call.enqueue(new RetrieveAppointmentsCallback(server, retrieveAppointmentsEventReceiver));
    }

    // Call onReceivedQueueTransactionTypeResources next
    public static void getQueueTransactionTypeResources(String server, long locationId, final QueueTransactionTypeResourcesReceiver queueTransactionTypeResourcesReceiver) {
        Call<AppointmentService.QueueTransactionTypeResources> call;
        // Unlike the other requests, this one passes only the location id and does not look up
        // Constant._mapServerHostnameToWSSID.
        call = Kiosk.getJalleVexAPI(server).getAppointmentTransactionTypeResources(locationId);
        call.enqueue(new QueueTransactionTypeResourcesCallback(server, locationId, queueTransactionTypeResourcesReceiver));
    }

    /////////////////////////////////////
    ////////////////// Utils /////////////
    /////////////////////////////////////
    public static String getTimeZone(Long queueId) {
        // Returns a zone ID string: the queue's own timeZone when the queue is known and has one,
        // otherwise the device's default zone ID. A null queueId skips the lookup.
        String strTz;
        if (queueId == null)
            strTz = Calendar.getInstance().getTimeZone().getID();
        else {
            JalleVexQueue queue = Constant.getQueue(queueId);
            if (queue != null && queue.timeZone != null) {
                strTz = queue.timeZone;
            } else {
                strTz = Calendar.getInstance().getTimeZone().getID();
            }
        }
        return strTz;
    }


    /////////////////////////////////////
    ///////// Appointment reminders ///////
    /////////////////////////////////////
    public static final int MAX_RETRY_COUNT = 5;
    public static final String TAG = "AppointmentService";

    /**
     * The extras keys below must match the ones used by the code that sends the reminder Intent.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        public static final String QUEUE_DESCRIPTION = "queueDescription";
        public static final String QUEUE_ID = "queueID";
        public static final String DATE_AND_TIME = "date_time";

        @Override
        public void onReceive(Context context, Intent intent) {
            CustomLog.i(TAG, "Alarm received");

            // A missing queueID extra gives 0. A missing string extra gives null, which the
            // concatenation below prints as the text null.
            long queueId = intent.getLongExtra(QUEUE_ID, 0);
            String strQueueDescription = intent.getStringExtra(QUEUE_DESCRIPTION);
            String dateAndTime = intent.getStringExtra(DATE_AND_TIME);

            int icon = R.drawable.q_icon;
            // The notification title is the reminder label, a colon and the queue description, and
            // dateAndTime is passed as the next argument.
            Constant.displayNotification(context, Constant.Notifications.Appointment, icon, context.getString(R.string.appointment_service_reminder)+": " + strQueueDescription, dateAndTime, true, "appointment", queueId, 1);
        }
    }

}
