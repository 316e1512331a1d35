/*
 * Parses text events pushed over a consumer web socket and turns each one into queue state
 * changes, system notifications and receiver callbacks. process checks a message against
 * EVENT_PATTERN, drops an identical repeat from the same session within a second, splits the body
 * on spaces and maps the first token to an EventCodes value. handleEventByEventName then hands the
 * remaining tokens to one handler per event. The entered, expired, left, moved and arrived
 * handlers post a notification themselves only when no receiver is registered, and otherwise
 * forward the event to every receiver. The two static maps hold per-session deduplication state
 * shared by all calls.
 */
package com.jallevex.consumer.app.ws;

import android.content.Context;

import com.jallevex.consumer.app.Constant;
import com.jallevex.consumer.app.CustomLog;
import com.jallevex.consumer.app.GoogleMapsDistanceAPI;
import com.jallevex.consumer.app.Kiosk;
import com.jallevex.consumer.app.JalleVexApplication;
import com.jallevex.consumer.app.JalleVexLocation;
import com.jallevex.consumer.app.JalleVexQueue;
import com.jallevex.consumer.app.JalleVexUser;
import com.jallevex.consumer.app.R;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import events.EventCodes;

import callbacks.ForecastCallback;

public class ProcessEvent {
    public static final String TAG = "ProcessEvent";
    /**
     * Matches the whole message only. Group 1 is everything between the leading {"event": and the
     * final closing brace, e.g. {"event":ENTERED 42 abc} gives ENTERED 42 abc.
     */
    public static final Pattern EVENT_PATTERN = Pattern.compile("\\{\"event\":(.+)\\}");
    /**
     * Keyed by session id, these maps hold the last raw message and the time it arrived, for the
     * repeat check in process; this class never removes entries.
     */
    public static final HashMap<String, String> lastEventByQueue = new HashMap<>();
    public static final HashMap<String, Long> lastEventTimeByQueue = new HashMap<>();

    public static void process(String sessionId, String eventMessage, List<WebSocketEventReceiver> receivers) {

        // Null or empty input is reported and dropped before any deduplication state is touched.
        if (eventMessage == null || eventMessage.isEmpty()) {
            JalleVexApplication.logException(new RuntimeException("Null or empty web socket event"));
            return;
        }

        CustomLog.i(TAG, "Processing event " + eventMessage + " from " + sessionId);
        Matcher match = EVENT_PATTERN.matcher(eventMessage);
        // A message that does not match the pattern is ignored after the log line above.
        if (match.matches()) {
            // Ignore identical messages if they show up within 1 second.
            String lastEventString = lastEventByQueue.get(sessionId);
            Long lastEventTime = lastEventTimeByQueue.get(sessionId);
            // The stored time is refreshed even when the message turns out to be a repeat, so a
            // burst keeps being dropped while each copy follows the previous one within a second.
            // For example, identical copies at 0, 600 and 1500 ms leave only the first handled,
            // because 1500 - 600 = 900 < 1000.
            lastEventByQueue.put(sessionId, eventMessage);
            lastEventTimeByQueue.put(sessionId, System.currentTimeMillis());
            // lastEventTime is non-null whenever lastEventString is, since this method writes both
            // maps together for a session.
            if (lastEventString != null &&
                    eventMessage.equals(lastEventString) &&
                    System.currentTimeMillis() - lastEventTime < 1000L) {
                CustomLog.e(TAG, "Multiple identical web socket events!");
                return;
            }

            // Tokens are split on single spaces, e.g. ENTERED 42 abc gives eventName ENTERED, arg1
            // 42 and arg2 abc; a name plus at least two arguments is needed for normal dispatch.
            String[] details = match.group(1).split(" ");
            // Short events are dropped, except a forecast override, which may arrive without
            // arguments and is recognised by its class-name prefix.
            if (details.length < 3) {
                CustomLog.e(TAG, "Improperly formatted event");
                if (details.length >= 1 && details[0].startsWith("com.linebuster.common.event.ForecastOverrideEvent")) {
                    CustomLog.i(TAG, "Forecast override event");

                    CustomLog.i(TAG, "Forecast override event (no details)");
                    List<Long> queueList = JalleVexUser.getUserQueueList();
                    Long queueId = null;

                    Context main = JalleVexApplication.getContext();
                    String detailString = main.getString(R.string.notification_forecast_override);

                    // With exactly one joined queue, the override is tied to it and the new wait
                    // time is fetched through ForecastCallback. If that queue is not cached,
                    // nothing is fetched or shown, but receivers still get its id. Otherwise a
                    // generic notification with a fixed queue id is shown and queueId stays null.
                    if (queueList.size() == 1) {
                        CustomLog.i(TAG, "Only one queue, so we will update the wait time");

                        queueId = queueList.get(0);
                        JalleVexQueue queue = Constant.getQueue(queueId);
                        if (queue != null) {
                            Kiosk.getQueueForecastWaitTime(
                                    new ForecastCallback(queue, main, detailString, queueId),
                                    sessionId, Long.toString(queueId));
                        }
                    } else {
                        Constant.displayNotification(main, Constant.Notifications.Forecast_Override, R.drawable.q_icon,
                                detailString, "", true, "forecast_override", 999999L, 2);
                    }

                    // Receivers are told in every override case, with a null queue id when the
                    // user is in zero or several queues.
                    for (WebSocketEventReceiver receiver : receivers) {
                        receiver.onForecastOverride(queueId, sessionId);
                    }
                }
                return;
            }

            String eventName = details[0];
            String arg1 = details[1];
            String arg2 = details[2];

            try {
                // valueOf throws IllegalArgumentException for an unknown name.
                // NumberFormatException is a subclass, so a non-numeric id parsed inside a handler
                // also lands in this catch and is logged as an unhandled event.
                EventCodes eventCode = EventCodes.valueOf(eventName);
                handleEventByEventName(eventCode, arg1, arg2, sessionId,
                        details, receivers);
            } catch (IllegalArgumentException e) {
                CustomLog.e(TAG, "Unhandled websocket event: " + details[0]);
            }
        }
    }

    private static void handleEventByEventName(EventCodes eventCode, String arg1, String arg2,
                                               String sessionId,
                                               String[] fullEventSplit,
                                               List<WebSocketEventReceiver> receivers) {

        // arg1 is the queue id for every case. arg2 is the consumer session id for ARRIVED,
        // REMOVED, LEFT and RETURN_UPDATE. The socket sessionId goes into the kioskCode parameter
        // for ARRIVED, LEFT and MOVE.
        switch (eventCode) {
            case ENTERED:
                handleEntered(arg1, sessionId, receivers);
                break;

            case SUMMONED:
                // The classifier id is an optional fourth token.
                if (fullEventSplit.length < 4) {
                    handleSummoned(arg1, null, sessionId, receivers);
                } else {
                    String classifierID = fullEventSplit[3];
                    handleSummoned(arg1, classifierID, sessionId, receivers);
                }
                break;

            case ARRIVED:
                handleArrived(arg1, arg2, sessionId, receivers);
                break;

            case REMOVED:
                handleRemoved(arg1, arg2, receivers);
                break;

            case RETURN_UPDATE:
                // Tokens 3 and 4 (wait time and unit) are read without a length check, so
                // RETURN_UPDATE needs at least five tokens.
                handleReturnUpdate(arg1, arg2, fullEventSplit[3], fullEventSplit[4]);
                break;

            case PEOPLEAHEADOF:
            case PEOPLEAHEADOFSMARTTICKETING:
                handlePeopleAhead(arg1, fullEventSplit, receivers);
                break;

            case EXPIRED:
                handleExpired(arg1, sessionId, receivers);
                break;

            case MOVE:
                CustomLog.i(TAG, "Websocket: move");
                // Tokens 1 and 2 are the source and destination queue ids, the same values as arg1
                // and arg2.
                handleMoved(fullEventSplit[1], fullEventSplit[2], sessionId, receivers);
                break;

            case UPDATE:
                // An optional fourth token holds the new forecast, which handleUpdate only logs.
                if (fullEventSplit.length < 4) {
                    handleUpdate(arg1, null, receivers);
                } else {
                    handleUpdate(arg1, fullEventSplit[3], receivers);
                }
                break;

            case LEFT:
                handleLeft(arg1, arg2, sessionId, receivers);
                break;

            // These three events are only logged; no state or receiver is touched.
            case SERVICE_STARTED:
                CustomLog.i(TAG, "Websocket: Service started on queue " + arg1);
                break;

            case SERVICE_ENDED:
                CustomLog.i(TAG, "Websocket: Service ended on queue " + arg1);
                break;

            case CONSUMER_UPDATE:
                CustomLog.i(TAG, "Consumer updated on queue " + arg1);
                break;

            case PUSHBACK:
                CustomLog.i(TAG, "Pushback from websocket on queue " + arg1);
                for (WebSocketEventReceiver receiver : receivers) {
                    receiver.onPushback(Long.valueOf(arg1));
                }
                break;

            case CONFIRM:
                for (WebSocketEventReceiver receiver : receivers) {
                    receiver.onConfirm(Long.parseLong(arg1));
                }
                break;

            case UNCONFIRM:
                for (WebSocketEventReceiver receiver : receivers) {
                    receiver.onUnconfirm(Long.parseLong(arg1));
                }
                break;

            // Reached for EventCodes values that have no case above; every token is logged,
            // numbered from 1.
            default:
                CustomLog.i(TAG, MessageFormat.format(
                        "CONSUMER WEB SOCKET received event {0} that was NOT handled", eventCode));
                for (int i = 0; i < fullEventSplit.length; i++) {
                    CustomLog.i(TAG, MessageFormat.format("Event detail #{0} is: {1}", (i + 1), fullEventSplit[i]));
                }
                break;
        }
    }

    /**
     * Long.valueOf runs inside the loop, so a non-numeric queue id throws when the first receiver
     * is reached, and an empty list never parses it.
     */
    public static void handleUpdate(String queueId, String dateTimeString, List<WebSocketEventReceiver> receivers) {
        CustomLog.i(TAG, "Update from websocket on queue " + queueId);

        if (dateTimeString != null) {
            CustomLog.i(TAG, "New forecast is " + dateTimeString);
        }

        for (WebSocketEventReceiver receiver : receivers) {
            receiver.onUpdate(Long.valueOf(queueId));
        }
    }

    public static void handleExpired(String queueString, String kioskSessionId, List<WebSocketEventReceiver> receivers) {
        CustomLog.i(TAG, "User expired from queue " + queueString);
        // Only when no receiver is registered does this post a notification and record the queue
        // as expired; the contains check keeps the expired list free of duplicates.
        if (receivers.isEmpty()) {
            Context context = JalleVexApplication.getContext();
            String title = context.getString(R.string.notification_expired_title);
            String detail = context.getString(R.string.notification_expired_detail);

            JalleVexQueue queue = Constant.getQueue(Long.parseLong(queueString));

            // A cached queue prefixes the expired title with its description.
            if (queue != null)
                title = queue.getDescription() + ": " + context.getString(R.string.notification_expired_title);

            Constant.displayNotification(context, Constant.Notifications.FrontOfLine, R.drawable.q_icon,
                    title, detail, true, "expired", Long.parseLong(queueString), 2);

            if (!JalleVexUser.getUserExpiredQueues().contains(Long.valueOf(queueString)))
                JalleVexUser.addExpiredQueue(Long.valueOf(queueString));
        }
        for (WebSocketEventReceiver rec : receivers)
            rec.onExpired(Long.parseLong(queueString), kioskSessionId);
    }

    public static void handlePeopleAhead(String queueId, String[] details, List<WebSocketEventReceiver> receivers) {
        // Expected tokens are 0 event name, 1 queue id, 2 people ahead, 4 duration and 5 time
        // unit; index 3 is not read. Fewer than six tokens are reported and ignored.
        if (details.length < 6) {
            CustomLog.e(TAG, "Wrong number of details on PEOPLEAHEADOF message");
            JalleVexApplication.logException(new RuntimeException("Wrong number of details on PEOPLEAHEADOF message"));
            return;
        }

        CustomLog.i(TAG, MessageFormat.format(
                "Queue {0} was updated. " +
                        "There are now {1} people in line in front of you. " +
                        "Time duration is {2}. " +
                        "Time Unit is {3}",
                queueId,
                details[2],
                details[4],
                details[5]));

        // The duration and unit go to the distance check as raw strings before receivers get the
        // parsed counts.
        GoogleMapsDistanceAPI.checkDistanceAPI(Long.parseLong(queueId), details[4], details[5]);

        for (WebSocketEventReceiver receiver : receivers) {
            receiver.onPeopleInFrontOfMeUpdated(Long.parseLong(queueId),
                    Integer.parseInt(details[2]),
                    Integer.parseInt(details[4]),
                    details[5]);
        }
    }

    public static void handleRemoved(String queueString, String kioskSessionId, List<WebSocketEventReceiver> receivers) {
        CustomLog.i(TAG, MessageFormat.format(
                "You were removed from queue {0} using consumer session id {1}",
                queueString, kioskSessionId));

        // Clear any state that we stored about this queue
        Constant.clearQueueState(Long.valueOf(queueString));

        // Removal posts no notification of its own; after the stored queue state is cleared, only
        // receivers learn of it.
        for (WebSocketEventReceiver receiver : receivers) {
            receiver.onRemovedFromQueue(Long.parseLong(queueString), kioskSessionId);
        }
    }

    public static void handleLeft(String queueString, String kioskSessionId,
                                  String kioskCode,
                                  List<WebSocketEventReceiver> receivers) {
        CustomLog.i(TAG, MessageFormat.format(
                "You left queue {0} using consumer session id {1}",
                queueString, kioskSessionId));

        // Clear any state that we stored about this queue
        Constant.clearQueueState(Long.valueOf(queueString));

        // Record when the queue was left
        JalleVexQueue queue = Constant.getQueue(Long.valueOf(queueString));
        // The queue is looked up after its state is cleared, stamped with the time of leaving and
        // saved through updateQueue; an uncached queue gets no stamp.
        if (queue != null) {
            queue.leftCalendar = Calendar.getInstance();
            Constant.updateQueue(queue);
        }

        if (receivers.isEmpty()) {
            Context context = JalleVexApplication.getContext();
            String title = context.getString(R.string.notification_removed_from_queue);
            String claimedQueueDesc = "";
            // An uncached queue leaves the detail empty and starts an asynchronous fetch for the
            // kiosk code; the notification is shown at once without waiting for it.
            if (queue != null)
                claimedQueueDesc = queue.getDescription();
            else
                Kiosk.getQueues_Retrofit_Async(null, kioskCode, queueString);

            Constant.displayNotification(context, Constant.Notifications.Removed, R.drawable.q_icon,
                    title, claimedQueueDesc, true, "removed", Long.valueOf(queueString), 1);
        }

        for (WebSocketEventReceiver receiver : receivers) {
            receiver.onLeftQueue(Long.parseLong(queueString), kioskSessionId);
        }
    }

    public static void handleReturnUpdate(String queueString, String kioskSessionId, String time, String timeUnit) {
        CustomLog.i(TAG, MessageFormat.format("You have been asked to return to {0} " +
                        "with forecast wait time of {1} {2} using consumer session id {3}",
                queueString, time, timeUnit, kioskSessionId));

        Context context = JalleVexApplication.getContext();
        // The queue id must be numeric; it is also the id passed to the notification.
        long queueID = Long.valueOf(queueString);

        JalleVexQueue queue = Constant.getQueue(queueID);

        String returnUpdateTitle = context.getString(R.string.main_return_update_no_queue);
        String returnUpdateDetail = "";
        // A wait of zero or less leaves the detail empty. For example, time 0 gives an empty
        // detail, while time 5 with unit minutes formats main_return_update_detail with 5 and
        // minutes.
        int waitTime = Integer.valueOf(time);
        if (waitTime > 0)
            returnUpdateDetail = context.getString(R.string.main_return_update_detail, waitTime, timeUnit);

        if (queue != null) {
            returnUpdateTitle = context.getString(R.string.main_return_update, queue.getDescription());

            JalleVexLocation location = Constant.getLocation(queue.locationID);
            // With a known location, the location line is appended to the wait detail. Any
            // location-specific return_update message then replaces the title or detail outright,
            // dropping the wait text.
            if (location != null) {
                returnUpdateDetail = new StringBuilder(returnUpdateDetail).append(context.getString(R.string.main_return_update_detail_location, location.description)).toString();

                // The location may override the default title and detail
                if (location.getMessage("return_update.title", false) != null)
                    returnUpdateTitle = location.getMessage("return_update.title", false);

                if (location.getMessage("return_update.detail", false) != null)
                    returnUpdateDetail = location.getMessage("return_update.detail", false);
            }
        }

        // Shown every time, since this handler takes no receiver list.
        Constant.displayNotification(context, Constant.Notifications.ReturnUpdate,
                R.drawable.q_icon, returnUpdateTitle, returnUpdateDetail,
                true, "frontofline", queueID, 2);
    }

    public static void handleSummoned(final String queueString, final String classifierID, String kioskSessionId, List<WebSocketEventReceiver> receivers) {
        CustomLog.i(TAG, MessageFormat.format("You were summoned to queue {0}", queueString));

        Context app = JalleVexApplication.getContext();

        String title = app.getResources().getString(R.string.notification_summoned_title);
        String detail = "";

        final JalleVexQueue queue = Constant.getQueue(Long.parseLong(queueString));

        // Classifier text from an earlier summons is cleared first, so it stays null unless this
        // event names a matching classifier.
        if (queue != null) {
            detail = queue.getDescription();
            queue.classifier = null;
        }

        // The summons time is stamped and saved before the classifier is resolved below.
        if (queue != null) {
            queue.summonedCalendar = Calendar.getInstance();
            Constant.updateQueue(queue);
        }

        if (classifierID != null && queue != null) {
            JalleVexLocation loc = Constant.getLocation(queue.locationID);
            if (loc != null && loc.classifiers != null) {
                // Each matching classifier replaces the queue description in the detail with a
                // please-return text and keeps the same text on the queue; with several matches,
                // the last one wins.
                for (JalleVexLocation.TicketClassifier c : loc.classifiers) {
                    if (Long.valueOf(classifierID) == c.id) {
                        detail = " " + app.getString(R.string.notification_classifier_please_return, c.description);
                        queue.classifier = detail;
                    }
                }
            }
        }

        // Shown even when receivers are registered, unlike the entered, arrived, left and moved
        // notifications.
        Constant.displayNotification(
                app, Constant.Notifications.Summoned, R.drawable.q_icon, title, detail,
                true, "summoned", Long.parseLong(queueString), 2);

        if (queueString != null)
            JalleVexApplication.sendEvent("Summon", queueString);

        for (WebSocketEventReceiver receiver : receivers) {
            receiver.onSummoned(Long.parseLong(queueString), kioskSessionId);
        }
    }

    public static void handleMoved(String queue1, String queue2, String kioskCode, List<WebSocketEventReceiver> receivers) {
        CustomLog.i(TAG, "User moved from queue " + queue1 +
                " to queue " + queue2);

        // An unknown destination queue triggers an asynchronous fetch, and the notification below
        // uses the generic text because queue stays null.
        JalleVexQueue queue = Constant.getQueue(Long.valueOf(queue2));
        if (queue == null) {
            Kiosk.getQueues_Retrofit_Async(null, kioskCode, queue2);
        }

        if (receivers.isEmpty()) {
            Context app = JalleVexApplication.getContext();
            String title = app.getString(R.string.main_moved_title);
            String detail = app.getString(R.string.notification_moved_from_queue);

            if (queue != null) {
                detail = app.getString(R.string.notification_moved_specific_queue, queue.getDescription());
            }
            Constant.displayNotification(app, Constant.Notifications.Moved, R.drawable.q_icon,
                    title, detail, true, "moved", Long.parseLong(queue2), 1);

            // With no receiver, the occupied queue list is also refreshed for the kiosk code.
            Kiosk.getOccupiedQueues(null, kioskCode);
        }

        for (WebSocketEventReceiver rec : receivers) {
            rec.onMoved(Long.parseLong(queue1), Long.parseLong(queue2), kioskCode);
        }
    }

    public static void handleArrived(String queueString, String kioskSessionId,
                                     String kioskCode,
                                     List<WebSocketEventReceiver> receivers) {
        CustomLog.i(TAG, MessageFormat.format("You arrived on queue {0} using consumer session id {1}", queueString, kioskSessionId));
        // Stored state for the queue is cleared before the queue is looked up and stamped below.
        Constant.clearQueueState(Long.valueOf(queueString));

        // Record the arrival time on the queue
        JalleVexQueue queue = Constant.getQueue(Long.parseLong(queueString));
        if (queue != null) {
            queue.arrivedCalendar = Calendar.getInstance();
            Constant.updateQueue(queue);
        }

        if (receivers.isEmpty()) {
            Context context = JalleVexApplication.getContext();
            String title = context.getResources().getString(R.string.notification_arrived_title);
            String detail = context.getResources().getString(R.string.notification_arrived_detail);

            if (queue != null)
                title = queue.getDescription();

            Constant.displayNotification(
                    context, Constant.Notifications.Arrived, R.drawable.q_icon, title, detail,
                    true, "arrived", Long.parseLong(queueString), -1);
        }

        if (queueString != null)
            JalleVexApplication.sendEvent("Arrive", queueString);

        for (WebSocketEventReceiver rec : receivers) {
            rec.onArrivedOnQueue(Long.parseLong(queueString), kioskSessionId, kioskCode);
        }
    }

    public static void handleEntered(String queueString, String kioskSessionId, List<WebSocketEventReceiver> receivers) {
        // Only without receivers is the queue looked up. A cached queue supplies the detail; an
        // uncached one leaves it blank while data is fetched with the session id in the kiosk code
        // position.
        if (receivers.isEmpty()) {
            JalleVexQueue queue = Constant.getQueue(Long.valueOf(queueString));

            Context context = JalleVexApplication.getContext();
            String title = context.getString(R.string.notification_added_to_queue);

            String detail = "";

            if (queue != null) {
                detail = queue.getDescription();
            } else {
                Kiosk.getQueues_Retrofit_Async(null, kioskSessionId, queueString);
            }

            Constant.displayNotification(
                    context, Constant.Notifications.Entered, R.drawable.q_icon, title, detail,
                    true, "entered", Long.valueOf(queueString), 1);
        }

        for (WebSocketEventReceiver rec : receivers) {
            rec.onEntered(Long.parseLong(queueString), kioskSessionId);
        }
    }
}
