/*
 * Shows a swipe-to-refresh list of rows for either the user's occupied queues or one location's
 * queues, with each row built as a queue, a transaction type or a resource. Requests go out
 * through the asynchronous Kiosk calls from onRefresh, from the repeating timer started in
 * onResume, and from some callbacks; each reply lands in one of the receiver callbacks and ends in
 * refreshQueueList. refreshQueueList clears the adapter, picks the row kind and calls
 * addJoinables, which turns queue data looked up through Constant into Joinable rows.
 * JoinableArrayAdapter.getView turns those rows into views whose click listeners report to the
 * host activity through EventReceiver. locationID is static, so every instance of this fragment
 * reads and writes the same value.
 */
package com.jallevex.consumer.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Implements the Kiosk receiver interfaces so that this fragment can be passed as the callback to
 * the asynchronous requests it makes. Every data callback ends by calling refreshQueueList or
 * onRefresh.
 */
public class QueueFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        Kiosk.GetQueueForecastWaitTimeReceiver, Kiosk.GetQueueWaitInfoReceiver, Kiosk.GetQueuesEventReceiver,
        Kiosk.LeaveQueueReceiver, Kiosk.GetOccupiedQueuesReceiver, Kiosk.GetQueuesFromLocationEventReceiver,
        Kiosk.GetLocationsEventReceiver {
    public static final String TAG = "JalleVex QueueFragment";
    /**
     * The same keys name the entries in the arguments bundle written by newInstance and in the
     * saved state written by onSaveInstanceState, and onCreate reads either bundle with them.
     */
    public static final String displayUserQueuesArg = "displayUserQueues";
    public static final String displayLocationQueuesArg = "displayLocationQueues";
    public static final String displayResourcesArg = "displayResources";
    public static final String locationIDArg = "locationID";
    /**
     * This key is written only by onSaveInstanceState, so onCreate can read a value for it only
     * when restoring from saved state.
     */
    public static final String supportsFirstAvailableArg = "supportsFirstAvailable";
    public static final String locationServerArg = "locationServer";
    /**
     * Static, so a second instance showing another location overwrites the value that all
     * instances use for lookups, saving and refreshing.
     */
    protected static long locationID;
    /**
     * Created anew in each onResume and cancelled in onPause, so at most one refresh timer from
     * this fragment runs while it is resumed.
     */
    protected Timer timer;
    /**
     * Set from the arguments or saved state in onCreate, and forced to false by onResume when the
     * fragment is nested in a parent fragment.
     */
    protected Boolean displayUserQueues = false;
    protected Boolean displayLocationQueues = false;
    protected Boolean displayResources = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ListView listView;
    public JoinableArrayAdapter listAdapter;
    public TextView noActiveQueuesText;
    /**
     * Restored only from saved state. onCreateView ORs it with the location's own flag, so the
     * header can appear even before the location has been looked up.
     */
    public boolean supportsFirstAvailable = false;
    /**
     * Stays null unless onCreateView added the first-available header, and every use first checks
     * it for null.
     */
    public ViewGroup firstAvailableView = null;
    public Dialog loadingDialog = null;
    public Dialog selectQueueDialog = null;
    /**
     * Not saved with the instance state, so a recreated fragment can show the no-active-queues
     * alert once more.
     */
    protected boolean displayedNoActiveQueuesAlert = false;
    protected AlertDialog noActiveQueuesDialog = null;
    /**
     * Set only by the four-argument onQueuesReceived. refreshQueueList waits for it before showing
     * the no-active-queues alert, so an empty list from before any reply does not raise it.
     */
    public boolean queuesReceived = false;
    /**
     * The host activity, assigned in attachEventReceiver and set to null in onDetach; click
     * listeners call it directly.
     */
    public EventReceiver eventReceiver;

    public QueueFragment() {
        // Mandatory empty constructor for the fragment manager to instantiate the
        // fragment (e.g. upon screen orientation changes).
        CustomLog.i(TAG, "Mandatory empty queue fragment constructor");
    }

    /**
     * Handles a click on the make appointment button of a row. Depending on the row type and the location settings
     * the user may first have to choose a transaction type or a queue.
     */
    public static void onAppointmentClicked(QueueFragment fragment, Joinable joinable) {
        // A static method, so the fragment is passed in and the location comes from the shared
        // static locationID.
        CustomLog.i(TAG, "onAppointmentClicked");
        JalleVexLocation location = Constant.getLocation(locationID);
        switch (joinable.type) {
            case QUEUE: {
                CustomLog.i(TAG, "Clicked on make appointment button for queue " + joinable.queueId);
                final JalleVexQueue queue = Constant.getQueue(joinable.queueId);
                // The service type step only happens when the location exists and its kiosk info
                // asks for transaction types; otherwise the appointment goes ahead with the queue
                // alone.
                if (location != null && location.kioskInfo != null && location.kioskInfo.showTransactionTypes) {
                    if (queue.appointmentTransactionTypes != null && queue.appointmentTransactionTypes.size() > 1) {
                        CustomLog.i(TAG, "More than one transaction type for this queue/appointment, showing selection dialog");
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setTitle("Please select service type");
                        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(fragment.getActivity(),
                                android.R.layout.select_dialog_singlechoice);
                        for (TransactionType transactionType : queue.appointmentTransactionTypes) {
                            typeAdapter.add(transactionType.getDescription());
                        }
                        // Rows are added in the order of appointmentTransactionTypes, so the
                        // position of a clicked row is also the index of its type in that list.
                        builder.setAdapter(typeAdapter, new AppointmentTypeClickListener(queue, joinable, fragment));
                        builder.setCancelable(true);
                        builder.show();
                    } else if (queue.appointmentTransactionTypes != null && queue.appointmentTransactionTypes.size() == 1) {
                        // With exactly one type there is nothing to choose, so that type goes
                        // straight to the receiver.
                        fragment.eventReceiver.onAppointmentClicked(joinable.queueId, queue.appointmentTransactionTypes.get(0), null);
                    } else {
                        // Transaction types for appointments are not known yet, fetch them first
                        Kiosk.getAppointmentTransactionTypes_Retrofit_Async(
                                new TransactionTypesReceiver(queue, joinable, fragment),
                                queue.server, Long.toString(queue.id));
                    }
                    // Returning here keeps the plain call below from also firing once a dialog or
                    // request has been started.
                    return;
                }
                fragment.eventReceiver.onAppointmentClicked(joinable.queueId, null, null);
                return;
            }
            // For a transaction type row the queue is the one addJoinables stored in
            // transactionQueueId, which is 0 when none of its queues takes appointments.
            case TRANSACTION_TYPE:
                fragment.eventReceiver.onAppointmentClicked(joinable.transactionQueueId, joinable.transactionType, null);
                return;
            case RESOURCE: {
                // Maps each resource to the IDs of the queues that offer it; the row's resource is
                // used as the key.
                final Map<AppointmentService.Resource, List<Long>> resourceQueueIDHashMap = location.createResourceQueueIDMap();
                if (null == resourceQueueIDHashMap) {
                    CustomLog.e(TAG, "No resources!");
                    return;
                }
                List<Long> resourceQueueIDs = resourceQueueIDHashMap.get(joinable.resource);
                // With more than one queue the user has to choose, and the dialog cannot be
                // cancelled, so the choice can only end through AppointmentSelectListener.
                if (resourceQueueIDs.size() > 1) {
                    CustomLog.i(TAG, "More than one queue for this resource, showing selection dialog");
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle(R.string.queue_choose_queue_after_transaction_type);
                    ArrayAdapter<String> queueAdapter = new ArrayAdapter<>(fragment.getActivity(),
                            android.R.layout.select_dialog_singlechoice);
                    // Queue IDs that Constant.getQueue cannot find add no row to the dialog.
                    for (Long queueID : resourceQueueIDs) {
                        JalleVexQueue queue = Constant.getQueue(queueID);
                        if (queue != null) {
                            queueAdapter.add(queue.description);
                        }
                    }
                    builder.setAdapter(queueAdapter, new AppointmentSelectListener(fragment, resourceQueueIDHashMap, joinable));
                    builder.setCancelable(false);
                    builder.show();
                    return;
                }
                // With one queue for the resource, that queue and the resource go straight to the
                // receiver.
                fragment.eventReceiver.onAppointmentClicked(resourceQueueIDHashMap.get(joinable.resource).get(0), null, joinable.resource);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Puts every setting into the arguments bundle that onCreate reads. supportsFirstAvailable is
     * not one of them, so a new instance starts with it false.
     */
    public static QueueFragment newInstance(Boolean displayUserQueues, Boolean displayLocationQueues, Boolean displayResources,
                                            long locationID, String locationServer) {
        QueueFragment fragment = new QueueFragment();
        Bundle args = new Bundle();
        args.putBoolean(displayUserQueuesArg, displayUserQueues);
        args.putBoolean(displayLocationQueuesArg, displayLocationQueues);
        args.putBoolean(displayResourcesArg, displayResources);
        args.putLong(locationIDArg, locationID);
        args.putString(locationServerArg, locationServer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads assign the same receiver, so when both run the result does not
        // change.
        attachEventReceiver(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachEventReceiver(context);
    }

    @Override
    public void onReceivedQueueWaitInfo(List<Kiosk.WaitInfo> list) {
        // The list passed in is not used; the rows are rebuilt from whatever Constant.getQueue
        // returns when refreshQueueList runs.
        refreshQueueList();
    }

    @Override
    public void onQueuesReceived(String server, Long locationID, List<JalleVexQueue> queues) {
        //Check if we have wait times..
        if (!queues.isEmpty()) {
            // The locationID parameter here shadows the static field, so the server is looked up
            // for the location named in the reply.
            String locationServer = Constant.getLocationServer(locationID);
            String queueIDs = "";
            for (JalleVexQueue queue : queues) {
                // Builds a comma-separated ID list; for queues 12 and 15 the loop gives "12,15,"
                // and the substring below trims it to "12,15".
                queueIDs += queue.id + ",";
            }
            // Safe because the list is not empty, so at least one trailing comma is there to
            // remove.
            queueIDs = queueIDs.substring(0, queueIDs.length() - 1);
            Kiosk.getQueueWaitInfo_Retrofit_Async(this, locationServer, queueIDs);
        }
        // Set even when the reply has no queues, which lets refreshQueueList show the
        // no-active-queues alert for a location that really has none.
        queuesReceived = true;
        refreshQueueList();
    }

    @Override
    public void onQueueWaitInfoError(String error) {
        CustomLog.e(TAG, "Error receiving queue wait information: " + error);
    }

    @Override
    public void onQueuesReceived(List<JalleVexQueue> queues) {
        //Check if we have wait times..
        if (!queues.isEmpty()) {
            String queueIDs = "";
            for (JalleVexQueue queue : queues) {
                queueIDs += queue.id + ",";
            }
            queueIDs = queueIDs.substring(0, queueIDs.length() - 1);
            Kiosk.getQueueWaitInfo_Retrofit_Async(this, queues.get(0).server, queueIDs);
        }
        refreshQueueList();
    }

    @Override
    public void onReceivedQueueForecastWaitTime(List<Kiosk.WaitInfo> list, String s) {
        // The wait info and the extra string are not read; only the display is rebuilt.
        refreshQueueList();
    }

    /**
     * Adds the given array of joinable objects into an array adapter. This array adapter will be passed into the list
     * view, displaying each row.
     * <p>
     * This is also responsible for displaying wait times.
     *
     * @param queueIDs The array of IDs to display information for
     * @param type     What type of objects we are displaying. This can be a queue, transaction type, or resource.
     * @param adapter  The adapter to add joinable objects to. This adapter will eventually be passed into the ListView to
     *                 display the information on the map location info page.
     */
    public final void addJoinables(Collection queueIDs, final DisplayType type, final JoinableArrayAdapter adapter) {
        // May be null; the QUEUE branch checks it in some places, and the RESOURCE branch reads it
        // directly.
        final JalleVexLocation location = Constant.getLocation(locationID);

        // Rows are collected here and handed to the adapter in one addAll at the end, so the early
        // return in the RESOURCE branch leaves the adapter with no new rows.
        final List<Joinable> joinables = new ArrayList<>();

        switch (type) {
            case QUEUE:
                // For QUEUE the collection has to hold Long IDs. The other two kinds build their
                // own map and ignore queueIDs, and refreshQueueList passes null for them.
                for (final Long queueID : (Collection<Long>) queueIDs) {
                    final JalleVexQueue queue = Constant.getQueue(queueID);
                    // Stays empty when the queue has not been loaded yet.
                    String displayableQueueName = "";
                    if (queue != null) {
                        displayableQueueName = queue.getDescription();
                    }
                    String localizedQueueDescription = "";

                    if (location != null) {
                        // Looks up a translated text under a key built from the ID, for example
                        // "queue.42.description" for queue 42.
                        localizedQueueDescription = location.getMessage(String.format("queue.%d.description", queueID));
                    }

                    final Joinable joinable = new Joinable(DisplayType.QUEUE);
                    joinable.queueId = queueID;

                    // Only the location page marks rows for queues the user is already in; on the
                    // my-queues page displayUserQueues covers every row.
                    if (displayLocationQueues && JalleVexUser.userInQueue(queueID)) {
                        joinable.inMyQueues = true;
                    }

                    // Location-wide wait figures come first; for the user's own queues they may be
                    // replaced by the user's wait info further down.
                    if (queue != null && queue.waitInfo != null && queue.waitInfo.wTime != null) {
                        if (queue.waitInfo.wTime.value != null) {
                            joinable.forecast = queue.waitInfo.wTime.value;
                        }

                        if (queue.waitInfo.peopleInLine != null) {
                            // A count of "0" is shown as "None"; any other text is shown as it
                            // comes.
                            joinable.positionInLine = ("0".equals(queue.waitInfo.peopleInLine)) ? "None" : queue.waitInfo.peopleInLine;
                        }
                    }

                    // A translated description is used when present, otherwise the queue's own
                    // description. The title stays null only
                    // when no branch matches, and getView then hides it.
                    if (!TextUtils.isEmpty(displayableQueueName) && TextUtils.isEmpty(localizedQueueDescription)) {
                        // Queue has a description but not one translated.
                        joinable.title = displayableQueueName;
                    } else if (!TextUtils.isEmpty(localizedQueueDescription)) {
                        joinable.title = localizedQueueDescription;
                    } else if (location != null && location.description != null) {
                        // By this point displayableQueueName is empty, since the first two
                        // branches failed, so this branch and the next set an empty title, which
                        // getView hides the same way as null.
                        joinable.title = displayableQueueName;
                    } else if (displayUserQueues && queue != null) {
                        joinable.title = displayableQueueName;
                    }

                    // On the my-queues page, or for a queue the user is in, the user's own wait
                    // info replaces the location-wide figures set above.
                    if (displayUserQueues || joinable.inMyQueues) {
                        if (queue != null && queue.userWaitInfo != null && queue.userWaitInfo.wTime != null) {
                            if (queue.userWaitInfo.wTime.value != null) {
                                joinable.forecast = queue.userWaitInfo.wTime.value;
                            }

                            if (queue.userWaitInfo.peopleInLine != null) {
                                // Integer.valueOf throws NumberFormatException for text that is
                                // not a number. A count of "0" becomes place 1, and "2" becomes
                                // place 3.
                                int place = Integer.valueOf(queue.userWaitInfo.peopleInLine);
                                place++; //queue positions are displayed starting with 1 (not 0)
                                joinable.positionInLine = (place != 0) ? Integer.valueOf(place).toString() : "None";
                            }
                        }

                        // A queue the user's turn expired in is flagged so that getView shows the
                        // missed-turn layout.
                        if (JalleVexUser.getUserExpiredQueues().contains(queueID)) {
                            joinable.missedTurn = true;
                        }
                    } else if (displayLocationQueues) {
                        // True when the user has reached the limit of simultaneous queues for this
                        // location, which disables joining but not appointment-only rows.
                        final boolean noAvailableQueues = JalleVexUser.maxSimultaneousQueuesReached(location);

                        // The branches are checked in order, so an appointment-only queue shows
                        // its appointment row even when it is inactive or the user is at the queue
                        // limit.
                        if (queue != null && queue.kioskInfo.appointmentsOnly && location.userJoinable) {
                            joinable.buttonEnabled = false;
                            joinable.middleRowVisible = true;
                            joinable.appointmentEnabled = !queue.restrictAppointments;
                        } else if (queue != null && queue.queueState.equals("ACTIVE") && location.userJoinable && !noAvailableQueues) {
                            joinable.buttonEnabled = true;
                            if (queue.appointmentsEnabled) {
                                joinable.appointmentEnabled = !queue.restrictAppointments;
                            }
                        } else if (queue != null && !queue.queueState.equals("ACTIVE")) { //inactive, do this here so we don't care about user joinable
                            // An inactive queue shows the closed text in place of any forecast set
                            // above, and appointments still depend on userJoinable and
                            // restrictAppointments.
                            joinable.buttonEnabled = false;
                            joinable.forecast = getString(R.string.queue_list_closed);
                            joinable.appointmentEnabled = queue.appointmentsEnabled && location.userJoinable && !queue.restrictAppointments;
                        } else if (location.userJoinable && !noAvailableQueues) {
                            joinable.buttonEnabled = false;
                            joinable.appointmentEnabled = false;
                        } else { //not userJoinable, disable buttons (remote join disabled)
                            joinable.buttonEnabled = false;
                            joinable.appointmentEnabled = false;
                        }
                    }
                    joinables.add(joinable);
                }
                break;
            case TRANSACTION_TYPE:
                // Keys are TransactionType objects, each with the list of queue IDs that offer it;
                // queues with no known types are left out.
                HashMap transactionTypeQueueIDHashMap = buildTransactionTypeMap(Constant.getLocation(locationID));
                // keySet contains each transaction type, with each transaction type potentially having multiple queues
                for (Object transactionType : transactionTypeQueueIDHashMap.keySet()) {
                    Joinable joinable = new Joinable(DisplayType.TRANSACTION_TYPE);
                    joinable.transactionType = (TransactionType) transactionType;
                    if (((TransactionType) transactionType).getDescription() != null) {
                        joinable.title = ((TransactionType) transactionType).getDescription();
                    }
                    if (location != null && location.description != null) {
                        joinable.businessName = location.description;
                    }
                    // Every list starts with one queue ID, so a list of size one means exactly one
                    // queue offers this type, and its wait figures are shown on the row.
                    if (((List) transactionTypeQueueIDHashMap.get(transactionType)).size() == 1) {
                        JalleVexQueue queue = Constant.getQueue((Long) ((List) transactionTypeQueueIDHashMap.get(transactionType)).get(0));
                        if (queue != null && queue.waitInfo != null && queue.waitInfo.wTime != null) {
                            if (queue.waitInfo.wTime.value != null) {
                                joinable.forecast = queue.waitInfo.wTime.value;
                            }

                            if (queue.waitInfo.peopleInLine != null) {
                                joinable.positionInLine = ("0".equals(queue.waitInfo.peopleInLine)) ? "None" : queue.waitInfo.peopleInLine;
                            }
                        }
                    } else { //more than 1 queue
                        //If at least one queue is active then the join button should be available
                        boolean queuesAreAllClosed = true;
                        for (Long queueID : (List<Long>) transactionTypeQueueIDHashMap.get(transactionType)) {
                            final JalleVexQueue queue = Constant.getQueue(queueID);
                            if (queue.queueState.equals("ACTIVE")) {
                                queuesAreAllClosed = false;
                            }
                        }

                        // buttonEnabled set here is assigned again by the branches below, so
                        // hiding the middle row is what this block leaves in effect.
                        if (!queuesAreAllClosed) {
                            joinable.buttonEnabled = true;
                            joinable.middleRowVisible = false;
                        }
                    }
                    // Checked once per type row against the same location, with the same meaning
                    // as in the QUEUE branch.
                    final boolean noAvailableQueues = JalleVexUser.maxSimultaneousQueuesReached(location);

                    String queueState = null;
                    // queueState becomes ACTIVE if any queue is active, otherwise the state of the
                    // first queue: for two INACTIVE queues it is INACTIVE.
                    for (Long queueID : (List<Long>) transactionTypeQueueIDHashMap.get(transactionType)) {
                        final JalleVexQueue queue = Constant.getQueue(queueID);
                        if (queue.queueState.equals("ACTIVE")) {
                            queueState = queue.queueState;
                            break;
                        } else if (queueState == null) {
                            queueState = queue.queueState;
                        }
                    }
                    long transactionQueueID = 0;
                    boolean isAppointmentOnly = false;
                    boolean isAppointmentDisabled = false;
                    // An appointments-only queue wins and ends the loop. Otherwise the last queue
                    // with appointments enabled is kept. transactionQueueId stays 0 when no queue
                    // takes appointments. The queues are marked with the type only when it is
                    // chosen (QueueJoinClickListener), not for being listed under it.
                    for (Long queueID : (List<Long>) transactionTypeQueueIDHashMap.get(transactionType)) {
                        final JalleVexQueue queue = Constant.getQueue(queueID);
                        if (null != queue && null != queue.kioskInfo && queue.kioskInfo.appointmentsOnly) {
                            transactionQueueID = queueID;
                            isAppointmentOnly = true;
                            isAppointmentDisabled = !queue.restrictAppointments;
                            break;
                        } else if (null != queue && queue.appointmentsEnabled) {
                            // The value kept is !restrictAppointments, and it is what
                            // appointmentEnabled receives below, so true means appointments are
                            // allowed.
                            isAppointmentDisabled = !queue.restrictAppointments;
                            transactionQueueID = queueID;
                        }
                    }
                    joinable.transactionQueueId = transactionQueueID;
                    // Same order of cases as the QUEUE branch, with queueState standing for the
                    // whole group of queues.
                    if (isAppointmentOnly) {
                        joinable.buttonEnabled = false;
                        joinable.middleRowVisible = true;
                        joinable.appointmentEnabled = isAppointmentDisabled;
                    } else if (queueState.equals("ACTIVE") && location.userJoinable && !noAvailableQueues) {
                        joinable.buttonEnabled = true;
                        joinable.appointmentEnabled = isAppointmentDisabled;
                    } else if (!queueState.equals("ACTIVE")) { //inactive, do this here so we don't care about user joinable
                        joinable.buttonEnabled = false;
                        joinable.appointmentEnabled = isAppointmentDisabled;
                        joinable.forecast = getString(R.string.queue_list_closed);
                    } else if (location.userJoinable && !noAvailableQueues) {
                        joinable.buttonEnabled = false;
                    } else { //not userJoinable, disable buttons (remote join disabled)
                        joinable.buttonEnabled = false;
                    }
                    joinables.add(joinable);
                }
                // HashMap key order is not defined, so type rows are sorted with
                // JoinableComparator; queue and resource rows keep their own order.
                Collections.sort(joinables, new JoinableComparator());
                break;
            case RESOURCE:
                final Map<AppointmentService.Resource, List<Long>> resourceQueueIDHashMap = location.createResourceQueueIDMap();
                if (null == resourceQueueIDHashMap) {
                    CustomLog.e(TAG, "No resources!");
                    // With no resource map the method returns before addAll, so the adapter,
                    // already cleared by refreshQueueList, stays empty.
                    return;
                }
                for (Object resource : resourceQueueIDHashMap.keySet()) {
                    Joinable joinable = new Joinable(DisplayType.RESOURCE);
                    joinable.resource = (AppointmentService.Resource) resource;
                    joinable.title = ((AppointmentService.Resource) resource).description;
                    if (location.description != null) {
                        joinable.businessName = location.description;
                    }

                    long transactionQueueID = 0;
                    boolean isAppointmentAvaliable = false;
                    // Uses the same rule as transaction types: an appointments-only queue wins and
                    // ends the loop, otherwise the last queue that takes appointments is kept.
                    for (Long queueID : (List<Long>) resourceQueueIDHashMap.get(resource)) {
                        final JalleVexQueue queue = Constant.getQueue(queueID);
                        if (null != queue && null != queue.kioskInfo && queue.kioskInfo.appointmentsOnly) {
                            isAppointmentAvaliable = true;
                            transactionQueueID = queueID;
                            break;
                        } else if (null != queue && queue.appointmentsEnabled) {
                            isAppointmentAvaliable = true;
                            transactionQueueID = queueID;
                        }

                        if (queue != null) {
                            // Each queue listed under the resource is marked with it and written
                            // back through Constant.updateQueue on every rebuild, so a queue under
                            // two resources ends up with whichever one comes last in map order.
                            // Queues after an appointments-only queue are not reached because of
                            // the break above.
                            queue.queuedByResource = true;
                            queue.resourceSelected = (AppointmentService.Resource) resource;
                            Constant.updateQueue(queue);
                        }
                    }

                    joinable.transactionQueueId = transactionQueueID;

                    //The join button is always disabled for resources
                    joinable.buttonEnabled = false;

                    joinable.middleRowVisible = false;
                    if (isAppointmentAvaliable) {
                        // appointmentEnabled stays false when no queue for the resource takes
                        // appointments, which hides the appointment button.
                        joinable.appointmentEnabled = true;
                    }
                    joinables.add(joinable);
                }
                break;
            default:
                // all options handled above
                break;
        }

        // The adapter was cleared by refreshQueueList, so after this it holds exactly the rows
        // built in this call.
        adapter.addAll(joinables);
    }

    /**
     * Returns a map of transaction types to the queue ID. Only one of each transaction type can be displayed in the
     * map, such as NEW SERVICE. Then, if more than 1 queue (NEW SERVICE might be available in more than 1 queue)
     * then all available queues are linked to the queue ID.
     * <p>
     * If the transaction types of a queue are not known yet, they are requested and the queue is left out of the map.
     *
     * @param location The location to build the map with
     * @return The populated map
     */
    public final HashMap buildTransactionTypeMap(final JalleVexLocation location) {
        // Keys are compared by transaction type id rather than by map lookup, so the first
        // TransactionType object seen for an id stays the key.
        HashMap transactionTypeQueueIDHashMap = new HashMap();
        ArrayList<Long> uniqueTransactionTypeIDs = new ArrayList<>(); //used to check if we have duplicates later on

        // Queue IDs of the location not yet in the cache are left out of the map.
        for (Long queueID : location.queueIDs) {
            final JalleVexQueue queue = Constant.getQueue(queueID);
            if (queue == null) {
                continue;
            }
            if (queue.transactionTypes != null && !queue.transactionTypes.isEmpty()) {
                for (TransactionType transactionType : queue.transactionTypes) {
                    // The first queue with a new type id opens a list holding only that queue.
                    if (!uniqueTransactionTypeIDs.contains(transactionType.id)) { //no need to repeat
                        uniqueTransactionTypeIDs.add(transactionType.id);

                        ArrayList<Long> queueIDs = new ArrayList<Long>();
                        queueIDs.add(queue.id);

                        transactionTypeQueueIDHashMap.put(transactionType, queueIDs);
                    } else { //add ID
                        // For an id seen before, the queue is appended to the list of the entry
                        // whose key carries the same id.
                        for (Object hashMapEntry : transactionTypeQueueIDHashMap.entrySet()) {
                            if (((TransactionType) ((Map.Entry) hashMapEntry).getKey()).id == transactionType.id) {
                                ((List) ((Map.Entry) hashMapEntry).getValue()).add(queue.id);
                            }
                        }
                    }
                }
            } else {
                // A null list and an empty list are both logged and skipped, but only a null list
                // starts a request, so a queue with an empty list stays out.
                CustomLog.e(TAG, "Don't have transaction types yet for queue " + queue.id + ", not displaying");
                if (queue.transactionTypes == null) {
                    // The reply goes to QueueListTransactionTypesReceiver, which is given this
                    // fragment and the queue.
                    Kiosk.getQueueTransactionTypes_Retrofit_Async(new QueueListTransactionTypesReceiver(this, queue), queue.server, queue.id);
                }
            }
        }

        return transactionTypeQueueIDHashMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, since it carries values changed after
        // creation and the supportsFirstAvailable flag.
        if (savedInstanceState != null) {
            CustomLog.i(TAG, "Recreating fragment from savedinstancestate");
            displayUserQueues = savedInstanceState.getBoolean(displayUserQueuesArg);
            displayLocationQueues = savedInstanceState.getBoolean(displayLocationQueuesArg);
            displayResources = savedInstanceState.getBoolean(displayResourcesArg);
            locationID = savedInstanceState.getLong(locationIDArg);
            supportsFirstAvailable = savedInstanceState.getBoolean(supportsFirstAvailableArg);
            String locationServer = savedInstanceState.getString(locationServerArg);
            if (locationServer != null) {
                // Stores the location and server pair through Constant before any request is built
                // from locationID.
                Constant.addLocationServerPair(locationID, locationServer);
            }
        } else if (getArguments() != null) {
            CustomLog.i(TAG, "Creating fragment from arguments");
            displayUserQueues = getArguments().getBoolean(displayUserQueuesArg);
            displayLocationQueues = getArguments().getBoolean(displayLocationQueuesArg);
            displayResources = getArguments().getBoolean(displayResourcesArg);
            locationID = getArguments().getLong(locationIDArg);
            String locationServer = getArguments().getString(locationServerArg);
            if (locationServer != null) {
                Constant.addLocationServerPair(locationID, locationServer);
            }
        }

        // Neither mode is set; onRefresh and refreshQueueList then only log, and the list stays
        // empty.
        if (!displayUserQueues && !displayLocationQueues) {
            CustomLog.e(TAG, "Not displaying user queues or location queues.. so nothing");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_queue_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        noActiveQueuesText = (TextView) rootView.findViewById(R.id.queues_list_no_active_queues);
        noActiveQueuesText.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.queue_list);

        JalleVexLocation location = Constant.getLocation(locationID);

        // The header is added before setAdapter, which older ListView versions require. It takes
        // list position 0, so list rows start at position 1.
        if ((displayLocationQueues && location != null && location.supportsFirstAvailable) || supportsFirstAvailable) {
            // Create the "First Available" button and add it to the list view as the first entry
            firstAvailableView =
                    (ViewGroup) inflater.inflate(R.layout.first_available_button, listView, false);
            listView.addHeaderView(firstAvailableView);
        }

        // The adapter starts empty and is filled by refreshQueueList once the view exists.
        listAdapter = new JoinableArrayAdapter(getActivity(), new ArrayList<Joinable>());
        listView.setAdapter(listAdapter);


        return rootView;
    }

    @Override
    public void onReceivedNearbyLocation(String server, JalleVexLocation location) {
        // A location was fetched, refresh the display
        CustomLog.i(TAG, "Received location, refreshing..");
        // This is the reply to the request onRefresh makes when the location is missing. If the
        // location still cannot be found, onRefresh requests it again.
        onRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the active callback interface, since it is no longer
        // attached.
        eventReceiver = null;
    }

    @Override
    public void onReceivedOccupiedQueues(String server, List<Long> joinedQueueList) {
        CustomLog.i(TAG, "Received response to getting list of occupied queues");
        // Replies that arrive while the fragment is not visible are dropped without any request or
        // refresh.
        if (isVisible()) {
            for (Long queueID : joinedQueueList) {
                // Queues not found through Constant.getQueue are fetched in full; known ones only
                // get a new forecast. Either reply rebuilds the list again.
                if (Constant.getQueue(queueID) == null) {
                    Kiosk.getQueues_Retrofit_Async(this, server, Long.toString(queueID));
                } else {
                    Kiosk.getQueueForecastWaitTime(this, server, Long.toString(queueID));
                }
            }

            // Shows the current data at once, before the requests above have replied.
            refreshQueueList();
        }
    }

    @Override
    public void onLeftQueue(String response) {
        CustomLog.i(TAG, "Received response to leaving queue");
        //update our occupied queues to reflect the changes
        String leftServer = Constant.getQueue(Long.valueOf(response)).server;
        CustomLog.i(TAG, "The queue we left was from server: " + leftServer);
        // The reply reaches onReceivedOccupiedQueues, which refreshes the rows for that server.
        Kiosk.getOccupiedQueues(this, leftServer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When nested in a parent fragment, the location page is forced and the location comes
        // from the parent's arguments, overriding what onCreate set.
        if (getParentFragment() != null) {
            displayUserQueues = false;
            displayLocationQueues = true;
            locationID = getParentFragment().getArguments().getLong(locationIDArg);
        }

        // Shows what is already known at once, then turns on the spinner while onRefresh asks for
        // fresh data; refreshQueueList turns it off again.
        refreshQueueList();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // Update queue list info for in-app display on start-up
        onRefresh();

        timer = new Timer();
        // First run after 20 seconds, then every 60 seconds until onPause cancels the timer.
        timer.schedule(new RefreshTimerTask(0, this), 20 * 1000,
                60000L);

        // The drawer title follows the mode: the my-queues text, or the location's description
        // when one is known.
        if (displayUserQueues && !isDetached() && getActivity() != null) {
            MainActivity.instance.setNavigationDrawerTitle((String) getString(R.string.drawer_my_queues));
        } else if ((displayLocationQueues && !isDetached()) && (getActivity() != null)) {
            JalleVexLocation location = Constant.getLocation(locationID);
            if (location != null && location.description != null) {
                MainActivity.instance.setNavigationDrawerTitle(location.description);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops future runs; onResume creates a new timer, since a cancelled Timer
        // cannot schedule again.
        timer.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset on stop so the title set in onResume does not outlast this fragment being shown.
        MainActivity.instance.setNavigationDrawerTitle(getString(R.string.drawer_close));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(displayUserQueuesArg, displayUserQueues);
        outState.putBoolean(displayLocationQueuesArg, displayLocationQueues);
        outState.putBoolean(displayResourcesArg, displayResources);
        outState.putLong(locationIDArg, locationID);
        // Saves the server paired with the location so that onCreate can register it again after
        // recreation.
        outState.putString(locationServerArg, Constant.getLocationServer(locationID));
        JalleVexLocation location = Constant.getLocation(locationID);
        // Prefers the location's current flag when the location is known, otherwise keeps the flag
        // this instance was restored with.
        if (location != null) {
            outState.putBoolean(supportsFirstAvailableArg, location.supportsFirstAvailable);
        } else {
            outState.putBoolean(supportsFirstAvailableArg, supportsFirstAvailable);
        }
    }

    @Override
    public void onRefresh() {
        // On the my-queues page each cached peer server is asked for the user's occupied queues,
        // and the replies arrive in onReceivedOccupiedQueues.
        if (displayUserQueues) {
            CustomLog.i(TAG, "Updating occupied queues, user swiped to refresh");
            Set<String> peerServers = PeerServers.getCachedPeerServers(getContext());
            for (String peerServer : peerServers) {
                Kiosk.getOccupiedQueues(this, peerServer);
            }
        } else if (displayLocationQueues) {
            JalleVexLocation location = Constant.getLocation(locationID);
            // A missing location is requested first; its reply calls onRefresh again, which then
            // takes one of the branches below.
            if (location == null) {
                CustomLog.i(TAG, "Couldn't find location!!");
                Kiosk.getLocations_Retrofit_Async(this, Constant.getLocationServer(locationID), Long.toString(locationID));
                return;
            }

            // With known queue IDs the queues are fetched directly; otherwise they are fetched by
            // location. Occupied queues are asked for in both cases so the inMyQueues flags stay
            // current.
            if (location.queueIDs != null && !location.queueIDs.isEmpty()) {
                String server = Constant.getLocationServer(locationID);
                Kiosk.getQueues_Retrofit_Async(this, server, location.queueIDs);
                Kiosk.getOccupiedQueues(this, server);
            } else {
                String server = Constant.getLocationServer(locationID);
                Kiosk.getQueuesFromLocation_Retrofit_Async(this, server, Long.toString(locationID));
                Kiosk.getOccupiedQueues(this, server);
            }
        } else {
            CustomLog.e(TAG, "Not sure which queues to refresh");
        }
    }

    public void refreshQueueList() {
        // Replies can arrive before onCreateView or after the view is gone; with no view there is
        // nothing to fill.
        if (getView() == null) {
            CustomLog.i(TAG, "No view, won't refresh display");
            return;
        }

        // Set a message for when the user is not in any queues
        listAdapter.clear();
        // The adapter was just cleared, so each branch below rebuilds every row, and a branch that
        // adds nothing leaves the list empty.
        if (displayUserQueues) {
            CustomLog.i(TAG, "Loading user queues into display list");

            if (JalleVexUser.getUserQueueList(true).isEmpty()) {
                if (!isDetached() && getActivity() != null) {
                    CustomLog.i(TAG, "User not in any queues");
                    noActiveQueuesText.setVisibility(View.VISIBLE);
                }
            } else {
                addJoinables(JalleVexUser.getUserQueueList(true), DisplayType.QUEUE, listAdapter);
                noActiveQueuesText.setVisibility(View.GONE);
            }
        } else if (displayLocationQueues) {
            CustomLog.i(TAG, "Loading location queues into display list");
            JalleVexLocation location = Constant.getLocation(locationID);
            if (location != null) {
                String welcomeMessage = location.getMessage("welcome");

                // A welcome message is shown only if Constant has no record of it being shown and
                // the text holds no "{0}" placeholder. Runs of whitespace become single spaces, so
                // "Hello\n\n  there" reads "Hello there".
                if (!Constant.shownLocationWelcomeMessage(location.id)
                        && welcomeMessage != null
                        && !welcomeMessage.contains("{0}")) {
                    new AlertDialog.Builder(getActivity()).setMessage(welcomeMessage.replaceAll("\\s+", " ")).
                            setCancelable(true).show();
                }

                if (location.queueIDs != null && !location.queueIDs.isEmpty()) {
                    // Display queues at a location
                    List<Long> queuesToDisplay = new ArrayList<Long>();
                    for (Long queueID : location.queueIDs) {
                        JalleVexQueue q = Constant.getQueue(queueID);
                        // Queues not loaded yet, without kiosk info, or with remote join disabled
                        // are left out, and an INACTIVE queue is kept only when it takes
                        // appointments.
                        if (q != null && q.kioskInfo != null && !q.remoteJoinDisabled) {
                            if (q.queueState.equals("INACTIVE")) {
                                // Add queues that are "inactive" to the list only if appointments can be made
                                if (q.appointmentsEnabled) {
                                    queuesToDisplay.add(q.id);
                                }
                            } else {
                                queuesToDisplay.add(q.id);
                            }
                        }
                    }

                    if (!queuesToDisplay.isEmpty()) {
                        noActiveQueuesText.setVisibility(View.GONE);

                        // A no-active-queues dialog from an earlier rebuild is dismissed once
                        // queues can be shown.
                        if (null != noActiveQueuesDialog) {
                            noActiveQueuesDialog.dismiss();
                        }

                        if (location.supportsFirstAvailable) {
                            // The first-available header appears only with two or more queues to
                            // show; with fewer its rows are hidden.
                            if (queuesToDisplay.size() < 2) {
                                if (firstAvailableView != null) {
                                    hideFirstAvailableView();
                                }
                            } else {
                                if (firstAvailableView != null) {
                                    // The header joins the first queue in queuesToDisplay and
                                    // reports the click as a first-available one.
                                    firstAvailableView.setOnClickListener(new OnFirstAvailableClickListener((queuesToDisplay.get(0))));

                                    if (firstAvailableView != null) {
                                        ((LinearLayout) firstAvailableView.findViewById(R.id.queue_linear_layout)).setVisibility(View.VISIBLE);
                                        ((LinearLayout) firstAvailableView.findViewById(R.id.location_row_middle_layout)).setVisibility(View.VISIBLE);
                                        ((LinearLayout) firstAvailableView.findViewById(R.id.join_button_layout)).setVisibility(View.VISIBLE);
                                    }

                                    TextView firstAvailableForecast =
                                            (TextView) firstAvailableView.findViewById(R.id.textViewCurrentForecast);
                                    // The header's forecast shows the location's minimum wait
                                    // rather than any single queue's.
                                    firstAvailableForecast.setText(location.getMinWaitString());
                                }
                            }
                        }

                        // Resources come first, then transaction types if the kiosk shows them
                        // before queues, then plain queues; the tab title below follows the same
                        // order.
                        if (shouldShowResources()) {
                            addJoinables(null, DisplayType.RESOURCE, listAdapter);
                        } else {
                            JalleVexLocation locationToCheck = Constant.getLocation(locationID);
                            if (null != locationToCheck && null != locationToCheck.kioskInfo && locationToCheck.kioskInfo.showTransactionTypesBeforeQueues) {
                                addJoinables(null, DisplayType.TRANSACTION_TYPE, listAdapter);
                            } else {
                                addJoinables(queuesToDisplay, DisplayType.QUEUE, listAdapter);
                            }
                        }
                    } else {
                        // No active queues at this location
                        noActiveQueuesText.setVisibility(View.VISIBLE);

                        // Shown at most once per instance, and only after a queue reply has
                        // arrived, so an empty list during loading does not raise the alert.
                        if (!displayedNoActiveQueuesAlert && queuesReceived) {
                            displayedNoActiveQueuesAlert = true;
                            noActiveQueuesDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.queue_list_no_active_queues)).setMessage(getString(R.string.queue_list_no_active_queues_sorry_message)).create();
                            noActiveQueuesDialog.setCanceledOnTouchOutside(true);
                            noActiveQueuesDialog.show();
                        }

                        // Hides the header's rows when there is nothing to join first.
                        if (location.supportsFirstAvailable) {
                            // We don't have any queues to show, so hide the "first available" button
                            hideFirstAvailableView();
                        }
                    }

                    // Set the tab title now that the queues have been loaded
                    Activity activity = getActivity();
                    if (null != activity) {
                        final ActionBar actionBar = activity.getActionBar();
                        // The tab is renamed only when the activity has an action bar with at
                        // least one tab.
                        if ((null != actionBar) && (actionBar.getTabCount() > 0)) {
                            final ActionBar.Tab firstTab = actionBar.getTabAt(0);
                            if (null != firstTab) {
                                if (shouldShowResources()) {
                                    firstTab.setText(R.string.queue_list_tabs_resources);
                                } else {
                                    JalleVexLocation locationToCheck = Constant.getLocation(locationID);
                                    if (null != locationToCheck && null != locationToCheck.kioskInfo && locationToCheck.kioskInfo.showTransactionTypesBeforeQueues) {
                                        firstTab.setText(R.string.queue_list_tabs_options);
                                    } else {
                                        // Counts every queue ID of the location, including those
                                        // filtered out of the list above.
                                        if (location.queueIDs.size() > 1) {
                                            firstTab.setText(R.string.queue_list_tabs_multiple_queues);
                                        } else {
                                            firstTab.setText(R.string.queue_list_tabs_single_queue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // With the location unknown, only the header's rows are hidden and no rows are
                // added.
                if (supportsFirstAvailable) {
                    // We don't have any queues to show, so hide the "first available" button
                    hideFirstAvailableView();
                }
            }
        } else {
            CustomLog.e(TAG, "Not sure what queue type to display");
        }

        // Reached on every path that had a view, so the spinner started by onResume or a swipe
        // always stops.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hides the rows of the "first available" view
     */
    public final void hideFirstAvailableView() {
        // Hides the header's three inner rows; the header stays in the list as an empty entry.
        if (firstAvailableView != null) {
            ((LinearLayout) firstAvailableView.findViewById(R.id.queue_linear_layout)).setVisibility(View.GONE);
            ((LinearLayout) firstAvailableView.findViewById(R.id.location_row_middle_layout)).setVisibility(View.GONE);
            ((LinearLayout) firstAvailableView.findViewById(R.id.join_button_layout)).setVisibility(View.GONE);
        }
    }

    public final void attachEventReceiver(Context context) {
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        Activity activity = null;
        // A Context that is not an Activity leaves activity null; casting null succeeds, so
        // eventReceiver becomes null without an exception.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        try {
            eventReceiver = (EventReceiver) activity;
        } catch (ClassCastException e) {
            // A host activity that does not implement EventReceiver fails attachment with a
            // message naming the activity.
            throw new ClassCastException(activity.toString()
                    + " must implement EventReceiver");
        }
    }

    /**
     * True when displayResources is set, or when the kiosk allows resource selection, puts it
     * before queue selection and forces it; all three kiosk flags are needed.
     */
    public final boolean shouldShowResources() {
        boolean shouldShow = false;
        JalleVexLocation location = Constant.getLocation(locationID);

        if (displayResources) {
            shouldShow = true;
        } else if ((null != location) && (null != location.kioskInfo)) {
            if (location.kioskInfo.allowResourceSelection
                    && location.kioskInfo.resourceSelectionBeforeQueue) {
                if (location.kioskInfo.forceResourceSelection) {
                    shouldShow = true;
                }
            }
        }

        return shouldShow;
    }

    /**
     * Implemented by the host activity; the click listeners of the rows and the header report
     * through it.
     */
    public interface EventReceiver {
        void onAppointmentClicked(long queueID, TransactionType transactionType, AppointmentService.Resource resource);

        void onQueueClicked(long queueID);

        void onJoinQueueClicked(long queueID, boolean clickedOnFirstAvailable);
    }

    /**
     * Inner class, so onClick reads eventReceiver from the fragment at click time and not at
     * creation.
     */
    public class OnFirstAvailableClickListener implements View.OnClickListener {
        protected long queueID = 0;

        /**
         * The Long argument is unboxed into the field here, so a null ID would throw at creation.
         */
        public OnFirstAvailableClickListener(Long queueID) {
            this.queueID = queueID;
        }

        @Override
        public void onClick(View view) {
            eventReceiver.onJoinQueueClicked(queueID, true);
        }
    }

    public enum DisplayType {QUEUE, TRANSACTION_TYPE, RESOURCE}  //one list will keep track of queues, transaction type, and resources

    /**
     * An inner class, so getView reads the fragment's displayUserQueues field directly. When
     * useTransactionTypeQueueView is true, getView also writes selectedTransactionType and
     * selectedResource into every row it draws.
     */
    public class JoinableArrayAdapter extends ArrayAdapter<Joinable> {
        public final QueueFragment fragment = QueueFragment.this;
        public boolean useTransactionTypeQueueView = false;
        public TransactionType selectedTransactionType;
        public AppointmentService.Resource selectedResource;

        public JoinableArrayAdapter(Context context, List<Joinable> joinables) {
            super(context, R.layout.list_view_locations_row, joinables);
        }

        @Override
        public View getView(int position, View loactionInfoView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            Joinable joinable = getItem(position);


            // Normal view
            if (useTransactionTypeQueueView) {
                // Three layouts are possible: the transaction-type selection view, a location row
                // for queues the user is not in, and a my-queues row.
                loactionInfoView = inflater.inflate(R.layout.list_view_location_tt_selection, parent, false);
                // The selections are written into the row object itself, so they stay on it after
                // the view is drawn.
                joinable.transactionType = selectedTransactionType;
                joinable.resource = selectedResource;
            } else if (!displayUserQueues && !joinable.inMyQueues) {
                loactionInfoView = inflater.inflate(R.layout.list_view_location_queues_row, parent, false);
            } else { //my queues page
                loactionInfoView = inflater.inflate(R.layout.list_view_my_queues_row, parent, false);
                // Make the whole queue area clickable for non missed turn queues
                final LinearLayout queueLinearLayout =
                        (LinearLayout) loactionInfoView.findViewById(R.id.queue_linear_layout);
                // A missed-turn row hides the wait time and the arrow, shows the missed-turn text
                // and leaves the queue area without a click listener.
                if (joinable.missedTurn) {
                    TextView placeInLineTitle = (TextView) loactionInfoView.findViewById(R.id.textViewPlaceInLineText);
                    // Hide the wait time layout
                    LinearLayout waitTimeLayout = ((LinearLayout) loactionInfoView.findViewById(R.id.myQueuesWaitTimeLayout));
                    waitTimeLayout.setVisibility(View.GONE);

                    // Show the "Missed Turn" text
                    placeInLineTitle.setText(R.string.queue_missed_turn);

                    ImageView arrow = (ImageView) loactionInfoView.findViewById(R.id.myQueuesSelectionArrow);
                    arrow.setVisibility(View.GONE);

                    LinearLayout placeInLineLayout = (LinearLayout) loactionInfoView.findViewById(R.id.user_queue_wait_place_layout);
                    placeInLineLayout.setBackground(getResources().getDrawable(R.drawable.location_queues_row_middle_shape));

                } else {
                    // Only rows with a live turn open the queue when the whole area is tapped.
                    queueLinearLayout.setOnClickListener(new JoinableQueueClickListener(this, joinable));
                }
            }

            // Locations
            final TextView title = (TextView) loactionInfoView.findViewById(R.id.textViewDescription);
            // A title that is null or empty hides the text view, which covers the empty titles
            // addJoinables can set.
            if (TextUtils.isEmpty(joinable.title)) {  //hide the title if it is undefined
                title.setVisibility(View.GONE);
            } else
                title.setText(joinable.title);

            final TextView businessName = (TextView) loactionInfoView.findViewById(R.id.textViewBusinessName);
            if (TextUtils.isEmpty(joinable.businessName)) {
                businessName.setVisibility(View.GONE);
            } else
                businessName.setText(joinable.businessName);

            // On a missed-turn row the place-in-line field is left with its layout text instead of
            // a position.
            if (!joinable.missedTurn) {
                final TextView positionInLine = (TextView) loactionInfoView.findViewById(R.id.textViewPositionInLine);
                positionInLine.setText(joinable.positionInLine);
            }
            final TextView forecast = (TextView) loactionInfoView.findViewById(R.id.textViewCurrentForecast);
            forecast.setText(joinable.forecast);

            // Middle of the row
            LinearLayout locationMiddleRowLayout = null;
            // The transaction-type view has no middle row, so locationMiddleRowLayout stays null
            // in that case.
            if (!useTransactionTypeQueueView) {
                locationMiddleRowLayout = (LinearLayout) loactionInfoView.findViewById(R.id.location_row_middle_layout);

                if (!joinable.middleRowVisible) {
                    locationMiddleRowLayout.setVisibility(View.GONE);
                }
            }

            // Button
            LinearLayout joinButtonLayout = null;
            if (useTransactionTypeQueueView) {
                joinButtonLayout = (LinearLayout) loactionInfoView.findViewById(R.id.location_tt_selection_layout);
            } else {
                joinButtonLayout = (LinearLayout) loactionInfoView.findViewById(R.id.join_button_layout);
            }

            // The button layout id depends on the view kind, and the null check covers a layout
            // that has no such view.
            if (joinButtonLayout != null) {
                // A disabled button is hidden, except in the transaction-type view and on
                // missed-turn rows, which always keep a clickable button.
                if (!joinable.buttonEnabled && !useTransactionTypeQueueView && !joinable.missedTurn) {
                    joinButtonLayout.setVisibility(View.GONE);
                } else {
                    if (joinable.missedTurn) {
                        joinButtonLayout.setVisibility(View.VISIBLE);
                    }

                    joinButtonLayout.setOnClickListener(new QueueJoinClickListener(this, joinable));
                }
            }

            // Make Appointment Button
            LinearLayout appointButtonLayout = (LinearLayout) loactionInfoView.findViewById(R.id.make_appointment_button_layout);

            // The appointment button is hidden unless addJoinables enabled it; its clicks go
            // through JoinableClickListener.
            if (appointButtonLayout != null) {
                if (!joinable.appointmentEnabled) {
                    appointButtonLayout.setVisibility(View.GONE);
                } else {
                    appointButtonLayout.setOnClickListener(new JoinableClickListener(this, joinable));
                }
            }

            // The condition includes !useTransactionTypeQueueView, which is the only case where
            // locationMiddleRowLayout is left null, so rows with neither button get the closed
            // shape.
            if (!joinable.buttonEnabled //join button is unavailable
                    && !joinable.appointmentEnabled //make appointment button is unavailable
                    && !useTransactionTypeQueueView //we should never fade this view
                    && !joinable.inMyQueues //don't fade these views
                    && !displayUserQueues)
            {
                locationMiddleRowLayout.setBackground(getResources().getDrawable(R.drawable.location_queues_row_closed_shape));
            } else {
                // Rows where both join and appointment are possible get a separate button shape.
                if (joinable.buttonEnabled && joinable.appointmentEnabled && !useTransactionTypeQueueView) {
                    joinButtonLayout.setBackground(getResources().getDrawable(R.drawable.location_queues_row_button_shape));
                }

            }
            return loactionInfoView;
        }

        public void updateMap() {
            // Rebuilds every row, the same as any data callback does.
            refreshQueueList();
        }
    }

    /**
     * Represents a single row within a map queue location info page.
     */
    public static class Joinable {
        // Joinable fields
        public final DisplayType type;
        /**
         * Set only for QUEUE rows; the other kinds carry their target in transactionQueueId or
         * resource.
         */
        public long queueId;
        public boolean inMyQueues;

        // Table row fields
        public String title;
        public String businessName;
        public String positionInLine;
        public String forecast;

        public boolean buttonEnabled;
        /**
         * Starts visible; addJoinables hides it for multi-queue transaction types and for
         * resources.
         */
        public boolean middleRowVisible = true;
        public boolean appointmentEnabled = false;
        public boolean missedTurn = false;
        public TransactionType transactionType;
        /**
         * 0 when no queue for the type or resource takes appointments.
         */
        public long transactionQueueId;
        public AppointmentService.Resource resource;

        public boolean highlighted = false;

        public Joinable(DisplayType type) {
            this.type = type;
        }
    }

}
