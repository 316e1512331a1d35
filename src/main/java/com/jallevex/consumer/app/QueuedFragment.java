package com.jallevex.consumer.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionItemTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.jallevex.consumer.app.ws.WebSocket;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * The Fragment for showing user information about the queue they're in. Lists wait info and number
 * of people in line.
 */
public class QueuedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Kiosk.GetQueueForecastWaitTimeReceiver, Kiosk.GetQueueWaitInfoReceiver, Kiosk.PushBackReceiver, Kiosk.LeaveQueueReceiver, Kiosk.GetLocationsEventReceiver, Kiosk.GetQueuesEventReceiver {
    /**
     * Log for this tag.
     */
    public static final String TAG = "JalleVex QueuedFragment";
    /**
     * The bundle key for getting/setting the queue ID in the arguments/saved instance state.
     */
    public static final String queueIDArg = "queueID";
    /**
     * Unbinder for Butterknife resources.
     */
    public Unbinder unbinder;
    /**
     * The ID of the queue this fragment is representing.
     */
    protected long queueID;
    /**
     * The queue that this fragment is representing, taken from the constant list.
     */
    protected JalleVexQueue queue;
    /**
     * The location that the queue is at, including address, hours, name, etc.
     */
    protected JalleVexLocation location;
    /**
     * The user's wait time to be served, displayed as a range in minutes and hours if available.
     */
    @BindView(R.id.queued_wait_time) TextView waitTime;
    /**
     * The user's position in line.
     */
    @BindView(R.id.queued_wait_position) TextView waitPosition;
    /**
     * The button which allows the user to say 'on my way' to the queue.
     */
    @BindView(R.id.buttonOnMyWay) Button onMyWayButton;
    /**
     * The button which allows the user to get more time.
     */
    @BindView(R.id.buttonNeedMoreTime) Button needMoreTimeButton;
    /**
     * The button which allows the user to leave the queue.
     */
    @BindView(R.id.buttonNotComing) Button notComingButton;
    /**
     * The button which opens up directions to the location.
     */
    @BindView(R.id.queued_get_directions_button) Button directionsButton;
    /**
     * Layout for the directions button.
     */
    @BindView(R.id.queued_directions_button_layout) RelativeLayout directionLayout;
    /**
     * The button to open up the dialer to call a location.
     */
    @BindView(R.id.queued_call_button) Button callButton;
    /**
     * Layout for the call button.
     */
    @BindView(R.id.queued_call_button_layout) RelativeLayout callLayout;
    /**
     * The button which allow the user to go to the lab member confirmation page.
     */
    @BindView(R.id.queued_view_confirmation_button) Button confirmationButton;
    /**
     * Layout for the lab member confirmation button.
     */
    @BindView(R.id.queued_view_confirmation) RelativeLayout confirmationLayout;
    /**
     * Diplaying the name of the lcoation in the location info box.
     */
    @BindView(R.id.textViewLocationName) TextView locationName;
    /**
     * Displaying first address line in the location info box.
     */
    @BindView(R.id.textViewAddressValueLine1) TextView addressLine1;
    /**
     * Displaying second address line in the location info box.
     */
    @BindView(R.id.textViewAddressValueLine2) TextView addressLine2;
    /**
     * Displaying the city and province of the location in the location info box.
     */
    @BindView(R.id.textViewCityAndProvinceValue) TextView cityAndState;
    /**
     * Displaying the user's distance from the location in the location info box.
     */
    @BindView(R.id.textViewUserDistance) TextView userDistance;
    /**
     * The swipe refresh layout for this fragment.
     */
    @BindView(R.id.swipe_container) SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The progress dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * The event receiver for this fragment which will alert an object higher up when the queue has
     * been left.
     */
    public EventReceiver eventReceiver;
    /**
     * Timer for automatically refreshing the information every so often (every minute).
     */
    protected Timer timer;
    /**
     * Check to see if the call label on the button has been set yet.
     */
    public boolean callLabelSet = false;

    /**
     * Required empty public constructor.
     */
    public QueuedFragment() {
        CustomLog.i(TAG, "Mandatory empty queue fragment constructor");
    }

    /**
     * Attempts to bind the given context to the listener for events in this fragment.
     *
     * @param context The context to be the listener.
     */
    public final void bindEventReceiver(Context context) {
        // Make sure context can be listener
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // A context that is not an Activity leaves activity null. Casting null succeeds, so
        // eventReceiver becomes null without an exception. Only a non-null Activity lacking
        // EventReceiver reaches the catch, so toString() there has a receiver.
        try {
            eventReceiver = (EventReceiver) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EventReceiver");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads bind the receiver. Binding twice to the same host gives the same
        // result, so either path is enough.
        bindEventReceiver(context);
    }

    /**
     * Helper method to update the wait info fields such as wait time, line position, etc/
     */
    public final void updateWaitInfoViews() {

        // With no per-user wait info, nothing is drawn. The forecast request's callback runs
        // refreshQueueInfo, which comes back here once the data is stored.
        if (queue.userWaitInfo == null) {
            // We don't have wait time info for this queue, go get it
            Kiosk.getQueueForecastWaitTime(this, queue.server, Long.toString(queue.id));
            return;
        } else if (queue.userWaitInfo.wTime != null && queue.userWaitInfo.wTime.duration > 0) {
            // We have wait time information
            if (queue.userWaitInfo.wTime.waitRangeValue != null) {
                // The range text is preferred over the single value. When wTime is null or its
                // duration is not above zero, the wait time view keeps whatever it already showed.
                waitTime.setText(queue.userWaitInfo.wTime.waitRangeValue);
            } else {
                waitTime.setText(queue.userWaitInfo.wTime.value);
            }
        }

        // We have the user's position in line
        if (this.queue.userWaitInfo.peopleInLine != null) {
            // Our position in line is off from zero, so augment
            int posValue = Integer.valueOf(queue.userWaitInfo.peopleInLine) + 1;
            // peopleInLine counts the people ahead of the user, so adding 1 gives the user's own
            // place: "0" becomes position 1, "4" becomes position 5. Integer.valueOf throws
            // NumberFormatException on a non-numeric string.
            String dispPosition = Integer.toString(posValue);

            String language = Locale.getDefault().getLanguage();
            // Ordinal suffixes are added only for English. Other locales show the bare number. In
            // English, values ending in 1 to 3 get st/nd/rd (except 11 to 13) and every other value gets "th".
            if (language.equals("en")) {
                switch ((posValue % 100 >= 11 && posValue % 100 <= 13) ? 0 : posValue % 10) {
                    case 1:
                        dispPosition += "st";
                        break;
                    case 2:
                        dispPosition += "nd";
                        break;
                    case 3:
                        dispPosition += "rd";
                        break;
                    default:
                        dispPosition += "th";
                        break;
                }
            }

            // We should have the wait info already
            String posInLine = "";
            if (this.queue.waitInfo.peopleInLine != null) {
                // The queue's total must be larger than the number of people ahead of the user.
                // When it is not, the total is raised to the user's position. Example: user
                // peopleInLine "4" and queue total "3" gives a new total of "5".
                if (Integer.valueOf(this.queue.waitInfo.peopleInLine) <= Integer.valueOf(this.queue.userWaitInfo.peopleInLine)) {
                    // Queue's info indicates we're wrong, augment
                    Integer newPos = Integer.valueOf(this.queue.userWaitInfo.peopleInLine) + 1;
                    this.queue.waitInfo.peopleInLine = Integer.toString(newPos);
                }
                if (this.queue.waitInfo.peopleInLine.equals("0")) {
                    // This is the case when a user has pushed back and the user info data is out of
                    // date. We say "You are in position 1!".
                    posInLine = getString(R.string.queued_place_in_line, dispPosition, 1);
                } else {
                    posInLine = getString(R.string.queued_place_in_line, dispPosition, this.queue.waitInfo.peopleInLine);
                }
            } else {
                // The queue total is unknown, so it is requested and posInLine stays empty. The
                // position view is therefore blanked until onReceivedQueueWaitInfo triggers
                // another refresh.
                Kiosk.getQueueWaitInfo_Retrofit_Async(this, this.queue.server, Long.toString(this.queue.id));
            }
            waitPosition.setText(posInLine);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the ID of the queue we want
        if (savedInstanceState != null) {
            // Restoring
            queueID = savedInstanceState.getLong(queueIDArg);
            CustomLog.i(TAG, "Getting queue ID from saved instance state, id " + queueID);

            // Attempt to restore queue object from saved instance state
            queue = Constant.getQueue(queueID);
            // After process death the shared Constant list can lack this queue. A minimal queue is
            // rebuilt from the keys written in onSaveInstanceState and added to Constant, so the
            // lookup below finds it. The full queue is then requested, and onQueuesReceived
            // re-reads it.
            if (queue == null) {
                // Restore queue from variables
                String server = savedInstanceState.getString("queueServer");
                String description = savedInstanceState.getString("queueDescription");
                long locationId = savedInstanceState.getLong("queueLocationID");
                Bundle confirmationPageBundle = savedInstanceState.getBundle("queueConfirmationBundle");

                JalleVexQueue restoredQueue = new JalleVexQueue();
                restoredQueue.id = queueID;
                restoredQueue.server = server;
                restoredQueue.description = description;
                restoredQueue.locationID = locationId;
                restoredQueue.confirmationPageBundle = confirmationPageBundle;

                Constant.addQueue(restoredQueue);

                Kiosk.getQueues_Retrofit_Async(this, server, Long.toString(queueID));
            } else {
                CustomLog.i(TAG, "Miraculously have queue with saved instance state");
            }
        } else if (getArguments() != null) {
            queueID = getArguments().getLong(queueIDArg);
            CustomLog.i(TAG, "Getting queue ID from arguments, id " + queueID);

        } else {
            CustomLog.e(TAG, "SavedInstanceState and Arguments are null");
        }

        // When neither saved state nor arguments exist, queueID keeps its default 0 and this
        // lookup decides whether creation fails. A missing queue always throws here, because every
        // later step dereferences queue.
        queue = Constant.getQueue(queueID);
        if (queue == null) {
            throw new IllegalStateException("Cannot create queued screen if queue not present, queue " + queueID);
        }

        location = Constant.getLocation(queue.locationID);
        // A location without classifiers is treated as incomplete and fetched again.
        if (location == null || location.classifiers == null) {
            Kiosk.getLocations_Retrofit_Async(this, queue.server, Long.toString(queue.locationID));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindEventReceiver(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment, and bind the wait time layout views with the fields
        View rootView = inflater.inflate(R.layout.queued, container, false);
        // The unbinder must be kept so onDestroyView can release these views. Until then every
        // @BindView field is non-null.
        unbinder = ButterKnife.bind(this, rootView);
        callLabelSet = false;

        swipeRefreshLayout.setOnRefreshListener(this);

        // Refresh list values
        updateWaitInfoViews();

        // Listeners for the buttons
        onMyWayButton.setOnClickListener(new OnMyWayButtonClickListener());
        needMoreTimeButton.setOnClickListener(new OnPushBackButtonClickListener());
        notComingButton.setOnClickListener(new OnLeaveButtonClickListener());

        // Hide the 'On My Way' button
        onMyWayButton.setVisibility(View.GONE);

        // Directions button listener
        directionsButton.setOnClickListener(new DirectionsButtonListener());

        // The call button listener
        callButton.setOnClickListener(new CallButtonListener());

        // The confirmation button listener
        confirmationButton.setOnClickListener(new ConfirmationButtonListener());
        // Hidden by default. refreshQueueInfo makes it visible only when the queue carries a
        // confirmationPageBundle.
        confirmationLayout.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields. Callbacks that arrive afterwards must check for
        // null, as the swipe layout checks do.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The confirmation button dereferences eventReceiver, so it is usable only while attached.
        eventReceiver = null;
    }

    /**
     * Implement the listener for dealing with button events.
     */
    public interface EventReceiver {
        /**
         * Respond to receiving the call back after the user has attempted to leave the queue.
         *
         * @param queueID The queue ID of the queue that was just left
         */
        void onQueueLeft(long queueID);

        /**
         * Show the confirmation page for the specified queue ID.
         *
         * @param queueID The ID of the queue to show the confirm page of.
         */
        void showConfirmationPage(long queueID);
    }

    @Override
    public void onLeftQueue(String hostname) {
        CustomLog.i(TAG, "Received response to leaving queue");

        // The callback's argument is parsed as a queue ID despite its name. A non-numeric value
        // throws NumberFormatException.
        String server = Constant.getQueue(Long.valueOf(hostname)).server;
        CustomLog.d(TAG, "The queue we left was from server: " + server);
        String websocketId = Constant._mapServerHostnameToWSSID.get(server);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Back is pressed only while the fragment is attached and visible. A response arriving
        // after the user navigated away just dismisses the dialog.
        if (!isDetached() && getActivity() != null && isVisible()) {
            CustomLog.i(TAG, "onLeftQueue, pressing back");
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, so it is dropped here and onResume creates a
        // fresh one. This keeps exactly one refresh timer per resumed period.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        MainActivity.setDisplaySharingMenuItem(false, null);
    }

    @Override
    public void onPushedBack(String hostname) {
        CustomLog.i(TAG, "Received response to pushing myself back");
        // A non-null argument carries an error name, and only the max-pushbacks error is shown to
        // the user. Null means success, so the forecast is fetched again to show the new wait
        // time.
        if (hostname != null) {
            CustomLog.e(TAG, "Error pushing back: " + hostname);
            if (hostname.equals("MaxPushBacksException")) {
                // Notify via dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.push_back_max_pushbacks).show();
            }
        } else {
            // Update wait time since were pushed back
            Kiosk.getQueueForecastWaitTime(new QueueForecastWaitTimeReceiver(this), queue.server, Long.toString(queueID));
        }
    }

    @Override
    public void onQueueWaitInfoError(String hostname) {
        // An error occurred
        CustomLog.e(TAG, "Error receiving queue wait information");
    }

    /**
     * The fragment received queues after it requested it in {@link #onCreate(Bundle)} while
     * restoring its state. The queue is taken again from the constant list and the display is
     * updated.
     *
     * @param queues The queues received.
     */
    @Override
    public void onQueuesReceived(List<JalleVexQueue> queues) {
        CustomLog.i(TAG, "Received queue");
        // Attempt to get queue
        this.queue = Constant.getQueue(this.queueID);
        // Update display
        this.refreshQueueInfo();
    }

    @Override
    public void onReceivedNearbyLocation(String hostname, JalleVexLocation nearbyLocationArg) {
        CustomLog.i(TAG, "Received location");
        // Location responses for any other location ID are ignored, so the cached location always
        // matches queue.locationID.
        if (nearbyLocationArg.id != queue.locationID) {
            return;
        }

        // Save the location of this queue
        location = nearbyLocationArg;

        MainActivity.setDisplaySharingMenuItem(true, location.description);

        // Refresh all the UI bits
        refreshQueueInfo();
        // The layout is null once the view has been unbound, so the spinner is only stopped while
        // a view exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onReceivedQueueForecastWaitTime(List<Kiosk.WaitInfo> waitInfos, String server) {
        // Refresh all the UI bits
        refreshQueueInfo();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onReceivedQueueWaitInfo(List<Kiosk.WaitInfo> waitInfos) {
        // Refresh all the UI bits
        refreshQueueInfo();
    }

    @Override
    public void onRefresh() {
        CustomLog.i(TAG, "User swiped to refresh");
        Kiosk.getQueueForecastWaitTime(this, queue.server, Long.toString(queueID));
        Kiosk.getQueueWaitInfo_Retrofit_Async(this, queue.server, Long.toString(queueID));
        Kiosk.getOccupiedQueues(new OccupiedQueuesBackListener(this), queue.server);
        // Send request for location of queue
        if (location == null || location.description == null || location.description.isEmpty()) {
            CustomLog.i(TAG, "Location still null, asking " + queue.server + " for location " + queue.locationID);
            // Refresh, if we don't have the data
            Kiosk.getLocations_Retrofit_Async(this, queue.server, Long.toString(queue.locationID));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JalleVexApplication.trackFragment("Queued Screen");

        // Make sure we request updates on the location so any changes to the information are shown
        // as soon as possible
        onRefresh();

        // Instantiate timer
        timer = new Timer();
        // Run task every minute to make sure the UI is correct
        timer.schedule(new RefreshTimerTask(1, this), 20000, 60000);

        // Set the title in the navigation drawer
        if (queue != null) {
            MainActivity.instance.setNavigationDrawerTitle(queue.getDescription());
        }

        // Show the "Share Location" button, with the location name if we have a location
        if (location != null) {
            MainActivity.setDisplaySharingMenuItem(true, location.description);
        } else {
            MainActivity.setDisplaySharingMenuItem(true, null);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(queueIDArg, queueID);
        // These keys must match the ones onCreate reads when rebuilding the queue. queue is
        // non-null here because onCreate throws otherwise.
        outState.putLong("queueLocationID", queue.locationID);
        outState.putString("queueServer", queue.server);
        outState.putString("queueDescription", queue.getDescription());
        Bundle confirmationBundle = queue.confirmationPageBundle;
        if (confirmationBundle != null) {
            outState.putBundle("queueConfirmationBundle", confirmationBundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshQueueInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity.instance.setNavigationDrawerTitle(getString(R.string.drawer_close));
    }

    public void refreshQueueInfo() {
        CustomLog.i(TAG, "Refreshing queue wait info text views");
        // Make sure ui layout has been built. This method gets called in onStart
        // and in the callbacks of the requests.

        // Check that the fragment is attached to an activity
        if (isDetached() || getView() == null || getActivity() == null) {
            CustomLog.e(TAG, "Not attached to an activity, not refreshing queue info");
            return;
        }

        // Picks up whichever object Constant now holds for this ID, such as the one replaced after
        // a restore.
        queue = Constant.getQueue(queueID);

        // Update wait info
        if (queue.confirmationPageBundle != null && confirmationLayout.getVisibility() != View.VISIBLE) {
            confirmationLayout.setVisibility(View.VISIBLE);
        }
        updateWaitInfoViews();

        // Get the location the queue is at if we have it
        if (location != null) {
            CustomLog.i(TAG, "Refreshing location information");
            // Show the get directions button
            if (directionLayout != null && directionLayout.getVisibility() != View.VISIBLE) {
                CustomLog.i(TAG, "Making directions layout visible");
                directionLayout.setVisibility(View.VISIBLE);
            }
            // Update location info
            locationName.setText(location.description);
            // Address
            if (location.location != null && location.location.address != null) {
                // If either of the strings are "null" in the raw JSON, don't show them
                if (location.location.address.line1 != null && !location.location.address.line1.equals("null")) {
                    addressLine1.setText(location.location.address.line1);
                }
                if (location.location.address.line2 != null && !location.location.address.line2.equals("null")) {
                    addressLine2.setText(location.location.address.line2);
                } else {
                    addressLine2.setVisibility(View.GONE);
                }
                // City and province
                String cityAndStateText = "";
                if (location.location.address.city != null && !location.location.address.city.equals("null")) {
                    cityAndStateText += location.location.address.city;
                }
                if (location.location.address.state != null && !location.location.address.state.equals("null")) {
                    // Add a comma if there are values in here.
                    if (cityAndStateText.isEmpty()) {
                        cityAndStateText += location.location.address.state;
                    } else {
                        cityAndStateText += ", ";
                        cityAndStateText += location.location.address.state;
                    }
                }
                cityAndState.setText(cityAndStateText);
            }
            String distance = Constant.getLocalizedDistance(location, getActivity());
            if (distance != null) {
                userDistance.setText(distance);
            }

            // Only show "Call" if we have a primary phone
            if (location.primaryPhone == null || location.primaryPhone.value == null) {
                if (callLayout != null) {
                    callLayout.setVisibility(View.GONE);
                }
                // If we don't have a call button and a lab member visit button, make the get directions button
                // take up the whole space
                if (confirmationLayout.getVisibility() == View.VISIBLE) {
                    // With the confirmation button visible, it takes the call button's shape.
                    // Otherwise the directions button takes that shape itself.
                    directionLayout.setBackground(getResources().getDrawable(R.drawable.queued_directions_button_shape));
                    confirmationLayout.setBackground(getResources().getDrawable(R.drawable.queued_call_button_shape));
                } else {
                    directionLayout.setBackground(getResources().getDrawable(R.drawable.queued_call_button_shape));
                }
            } else {
                if (callLayout != null && callLayout.getVisibility() != View.VISIBLE) {
                    CustomLog.i(TAG, "Making call layout visible");
                    callLayout.setVisibility(View.VISIBLE);
                }
                // The number is appended to the button's existing label once. Without the flag,
                // every refresh would append it again.
                if (!callLabelSet) {
                    callLabelSet = true;
                    String callButtonText = callButton.getText() + " " + location.primaryPhone.value;
                    callButton.setText(callButtonText);
                }
            }
        } else {
            // We don't have a location; hide the layouts
            CustomLog.i(TAG, "Location null, hiding layouts");
            if (directionLayout != null) {
                directionLayout.setVisibility(View.GONE);
            }
            if (callLayout != null) {
                callLayout.setVisibility(View.GONE);
            }
        }
    }

    public class OnMyWayButtonClickListener implements View.OnClickListener {

        /**
         * Sends a confirm ticket request to the Kiosk.
         *
         * @param v The view which had the click.
         */
        @Override
        public void onClick(View v) {
            CustomLog.i(TAG, "Clicked on 'On My Way'");
            Map<String, String> websocketMap = Constant._mapServerHostnameToWSSID;
            // The websocket ID and session ID are both looked up by the queue's server, so the
            // confirm request is tied to that server's connection.
            String websocketIdValue = websocketMap.get(queue.server);
            ConfirmTicketEventHandler confirmTicketEventHandler = new ConfirmTicketEventHandler();
            WebSocket ws = WebSocket.instance(queue.server);
            String consumerSessionID = ws.consumerSessionId;
            Kiosk.confirmTicket_Retrofit_Async(confirmTicketEventHandler, queue.server, websocketIdValue, queueID, consumerSessionID);

            // Disable buttons
            notComingButton.setEnabled(false);
            onMyWayButton.setEnabled(false);
            needMoreTimeButton.setEnabled(false);
        }

        public class ConfirmTicketEventHandler implements Kiosk.ConfirmTicketEventReceiver {

            @Override
            public void onConfirmedTicket() {
                CustomLog.i(TAG, "Received response to confirm ticket");
            }
        }
    }

    public class OnPushBackButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Refresh queue object from constant
            queue = Constant.getQueue(queueID);
            PushBack pushBack = new PushBack();
            pushBack.showPushbackDialog(getActivity(), QueuedFragment.this, queue);
        }
    }

    public class OnLeaveButtonClickListener implements View.OnClickListener {
        public final QueuedFragment queuedFragment = QueuedFragment.this;

        /**
         * Asks the user whether to leave the queue.
         *
         * @param v The view which had the click.
         */
        @Override
        public void onClick(View v) {
            // Do you really want to leave this queue?
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.queued_are_you_sure, queue.getDescription()))
                    .setPositiveButton(getString(R.string.queued_leave_queue), new LeaveQueueClickListener(this, v))
                    .setNegativeButton(getString(R.string.queued_cancel), new LeaveQueueCancelListener())
                    .show();
        }
    }

    public class DirectionsButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CustomLog.i(TAG, "Get directions button clicked");

            if (location == null) {
                // Without a location there is no address for a directions URI.
                return;
            }
            Uri uri = Constant.generateDirectionsURI(location, location.description);

            Intent displayDirectionsIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an intent that no app handles would throw ActivityNotFoundException, so it
            // is only started when it resolves.
            if (displayDirectionsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(displayDirectionsIntent);
            }
        }
    }

    public class CallButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (location == null || location.primaryPhone == null) {
                // Do nothing
                return;
            }
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + location.primaryPhone.value));
            if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(callIntent);
            }
        }
    }

    public class ConfirmationButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CustomLog.i(TAG, "Showing confirmation page for queue " + queueID);
            // eventReceiver is null after onDetach or when the host is not an Activity, so this
            // click relies on the fragment still being attached to an EventReceiver.
            eventReceiver.showConfirmationPage(queueID);
        }
    }

    /**
     * Show a showcaseview tutorial for what the menu item at the top right is for.
     */
    public void showMenuTutorial() {
        // Show a little tutorial explaining where they can go to view their queue(s)
        if (getActivity() != null) {
            // Building is skipped entirely when the fragment has no activity.
            new ShowcaseView.Builder(getActivity(), true)
                    .setTarget(new ActionItemTarget(getActivity(), R.id.menu_my_queues))
                    .setContentText(R.string.tutorial_queued_menu_item)
                    .setStyle(R.style.ShowcaseThemeJalleVex)
                    .hideOnTouchOutside()
                    .build();
        }
    }

    /**
     * Show a tutorial for how to request more time.
     */
    public void showMoreTimeTutorial() {
        // Show a little tutorial explaining how to request more time
        try {
            // Failures building the showcase, such as a missing activity or view, are logged and
            // reported instead of crashing the screen.
            new ShowcaseView.Builder(getActivity(), true)
                    .setTarget(new ViewTarget(needMoreTimeButton))
                    .setContentTitle(R.string.tutorial_queued_more_time_title)
                    .setContentText(R.string.tutorial_queued_more_time_detail)
                    .setStyle(R.style.ShowcaseThemeJalleVex)
                    .hideOnTouchOutside()
                    .setShowcaseEventListener(new EmptyShowcaseListener())
                    .build();
        } catch (NullPointerException | IllegalArgumentException e) {
            CustomLog.e(TAG, e.toString());
            JalleVexApplication.logException(e);
        }
    }

    /**
     * Show a tutorial for how to leave the queue.
     */
    public void showLeaveTutorial() {
        // Show showcase explaining what the leave queue button does, and how to use it
        new ShowcaseView.Builder(getActivity(), true)
                .setTarget(new ViewTarget(notComingButton))
                .setContentTitle(R.string.tutorial_queued_leave_title)
                .setContentText(R.string.tutorial_queued_leave_detail)
                .setStyle(R.style.ShowcaseThemeJalleVex)
                .hideOnTouchOutside()
                .setShowcaseEventListener(new NoOpShowcaseListener())
                .build();
    }
}
