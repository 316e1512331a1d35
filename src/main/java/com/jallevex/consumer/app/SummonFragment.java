/*
 * Shows the dialog for a queue the user has been summoned from, fills it with the queue and its
 * location, and lets the user confirm, ask for more time or leave. onCreate reads the queue id and
 * server from the arguments or saved state. onCreateView binds the views, picks a Google or
 * osmdroid map and calls loadQueue, which takes the queue from the local store or fetches it
 * through Kiosk. onResume then calls refreshLocation, which loads the location, draws it and
 * checks the user's queue status. The fields queue, location, googleMap and markerShown are shared
 * between these steps and the async callbacks. Every way the summons ends is reported to the host
 * activity through EventReceiver.userNoLongerSummoned.
 */
package com.jallevex.consumer.app;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Besides being a dialog, it receives the Google map when it is ready and the result of an
 * enter-queue request, either success or a named error.
 */
public class SummonFragment
        extends DialogFragment
        implements OnMapReadyCallback, EnterQueueWithValidatedConsumerSessionId.EnterQueueValidIDEventReceiver
{
    public static final String TAG = "SummonFragment";
    
    public static final String EXPIRED_ARG = "expired";
    /**
     * These two keys are used both for the arguments written by newInstance and for the state
     * written by onSaveInstanceState, so onCreate reads either bundle the same way.
     */
    public static final String QUEUE_ID_ARG = "queueId";
    public static final String QUEUE_SERVER_ARG = "queueServer";
    
    /**
     * Filled by ButterKnife in onCreateView and released in onDestroyView, so these fields are
     * valid only while the view exists.
     */
    @BindView(R.id.buttonOnMyWay)            Button       _buttonOnMyWay;
    @BindView(R.id.buttonNeedMoreTime)       Button       _buttonNeedMoreTime;
    @BindView(R.id.buttonNotComing)          Button       _buttonNotComing;
    @BindView(R.id.textViewLocationName)     TextView     textViewLocationName;
    @BindView(R.id.textViewAddressValue)     TextView     textViewQueueAddress;
    @BindView(R.id.textViewDistanceValue)    TextView     textViewDistance;
    @BindView(R.id.textViewCityAndProvinceValue) TextView textViewQueueCityAndProvince;
    @BindView(R.id.textViewQueueName)        TextView     textViewQueueName;
    @BindView(R.id.summon_classifier_textview) TextView classifierTextView;
    @BindView(R.id.summon_more_time_progress) ProgressBar moreTimeProgressIndicator;
    
    /**
     * Only one of the two map views is set, chosen in onCreateView and recorded in usingGoogleMap;
     * the lifecycle methods forward to googleMapView only when that flag is true.
     */
    public com.google.android.gms.maps.MapView googleMapView;
    public MapView                             osmMapView;
    /**
     * Stays null until onMapReady delivers the map, which is why updateLocationViews checks it
     * before use.
     */
    public GoogleMap                           googleMap;
    /**
     * Only dismissed in the code here, by LeaveQueueEventHandler, and only when it is showing.
     */
    public ProgressDialog progressDialog;
    
    public Long   queueId;
    public String queueServer;
    public boolean usingGoogleMap;
    
    /**
     * Null until refreshLocation finds the location in the local store; on a miss it is filled
     * later through LocationsReceiver.
     */
    protected JalleVexLocation location;
    protected JalleVexQueue    queue;
    
    public Unbinder unbinder;
    public EventReceiver eventReceiver;
    /**
     * True between onResume and onPause; OnEnteredQueueError shows its generic error dialog only
     * while this is true.
     */
    public boolean isResumed = false;
    /**
     * Set once by expired() and never cleared here, so each fragment instance shows the expiry
     * dialog at most once.
     */
    public boolean expiredHandled = false;
    /**
     * Set to false when updateGoogleMapCamera runs before a location is known, so
     * updateLocationViews knows it still has to place the marker.
     */
    public boolean markerShown = true;
    
    /**
     * The host activity implements this; leftQueue is true only from LeaveQueueEventHandler, and
     * the push-back and enter-queue paths pass false.
     */
    public interface EventReceiver {
        void userNoLongerSummoned(long queueID, boolean leftQueue);
    }
    
    /**
     * Both onAttach overloads go to attachEventReceiver, so the receiver is set whichever one the
     * framework calls. If both run, the same receiver is just assigned again.
     */
    @Override
    public void onAttach(Activity a) { super.onAttach(a); attachEventReceiver(a); }
    
    @Override
    public void onAttach(Context context) { super.onAttach(context); attachEventReceiver(context); }
    
    /**
     * The id and server go into the arguments bundle so they survive recreation; onCreate throws
     * if a first creation has no arguments.
     */
    public static SummonFragment newInstance(long queueId, String queueServer)
    {
        Bundle bundle = new Bundle();
        bundle.putLong(QUEUE_ID_ARG, queueId);
        bundle.putString(QUEUE_SERVER_ARG, queueServer);
        SummonFragment fragment = new SummonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * Each error name leads to its own outcome. AlreadyQueuedException is handled as an entry into
     * the queue, with notify false and anyoneGetPerm true. MaxRejoinsException records the queue
     * as expired and always shows its dialog. QueueInactiveException does nothing. Any other name
     * shows a generic dialog, but only while resumed.
     */
    @Override
    public void OnEnteredQueueError(String errorEnum)
    {
        // Already queued: go directly to the queue
        if(errorEnum.equals("AlreadyQueuedException")) {
            if (MainActivity.instance != null)
                MainActivity.instance.onEnteredQueue(queueId, false, true, queueServer, Constant._strTelephoneNumber);
            else {
                // With no MainActivity.instance to hand the entry to, the host is told the summons is
                // over, and leftQueue is false.
                eventReceiver.userNoLongerSummoned(queueId, false);
            }
            
            return;
        }
        
        int messageId;
        Dialog enterQueueErrorDialog;
        if(errorEnum.equals("MaxRejoinsException")) {
            // The queue is added to the expired list before the dialog appears, so the list is
            // updated even if the user ignores the dialog.
            JalleVexUser.addExpiredQueue(queueId);
            messageId = R.string.summoned_max_rejoins;
            enterQueueErrorDialog = new AlertDialog.Builder(MainActivity.instance)
                    .setMessage(messageId)
                    .setCancelable(true)
                    .setOnCancelListener(new MaxRejoinsCancelListener(this))
                    .setOnDismissListener(new SummonDismissListener(this))
                    .create();
            enterQueueErrorDialog.setCanceledOnTouchOutside(true);
            enterQueueErrorDialog.show();
        }
        // If we're tyring to rejoin a closed queue, don't do anything
        else if(errorEnum.equals("QueueInactiveException")) return;
        else if(isResumed)
        {
            messageId = R.string.join_dialog_enter_queue_error;
            enterQueueErrorDialog = new AlertDialog.Builder(MainActivity.instance)
                    .setMessage(messageId)
                    .setCancelable(true)
                    .create();
            enterQueueErrorDialog.setCanceledOnTouchOutside(true);
            enterQueueErrorDialog.show();
        }
    }
    
    /**
     * Hands the entry on to MainActivity.instance when it exists; otherwise the host is only told
     * that the summons is over, with leftQueue false.
     */
    @Override
    public void OnEnteredQueueSuccess(long id, boolean notify, boolean anyoneGetPerm, String queueServer, String strTelephone)
    {
        if(MainActivity.instance != null)
            MainActivity.instance.onEnteredQueue(id, notify, anyoneGetPerm, queueServer, strTelephone);
        else {
            eventReceiver.userNoLongerSummoned(id, false);
        }
    }
    
    /**
     * Needs queue to be non-null, because it reads queue.server and queue.id; refreshLocation
     * calls it only after that check.
     */
    public void checkUserQueueStatus() {
        CustomLog.i(TAG, "Checking user queue status");
        Kiosk.userQueueStatus(queue.server, Long.toString(queue.id), new UserQueueStatusListener(this));
    }
    
    /**
     * Shows the expiry dialog with rejoin and no-thanks choices plus a cancel handler. A repeated
     * call is only logged as an error.
     */
    public void expired()
    {
        CustomLog.i(TAG, "Expired!");
        if (expiredHandled)
        {
            CustomLog.e(TAG, "Multiple expired event!");
            return;
        }
        expiredHandled = true;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.summoned_expired_title)
                .setMessage(R.string.summoned_expired)
                .setPositiveButton(R.string.summoned_expired_rejoin, new SummonRejoinListener(this))
                .setNegativeButton(R.string.summoned_expired_no_thanks, new SummonNoThanksListener(this))
                .setOnCancelListener(new SummonCancelListener(this))
                .create()
                .show();
    }
    
    public long getQueueId() { return queueId; }
    
    /**
     * Looks up the Play Services package in the package manager; a NameNotFoundException means the
     * package is not installed.
     */
    public boolean isGooglePlayServiceInstalled()
    {
        boolean appInstalled;
        try{ getActivity().getPackageManager().getApplicationInfo("com.google.android.gms", 0);  appInstalled = true; } catch (PackageManager.NameNotFoundException exception){ appInstalled = false; }
        return appInstalled;
    }
    
    /**
     * Labels the destination with the merchant name when there is one, else with the location
     * description. Needs location to be set. If no app can handle the view intent, the click does
     * nothing.
     */
    @OnClick(R.id.summon_directions)
    public void onClickDirections(View v)
    {
        String location = this.location.merchant != null && this.location.merchant.name != null
                ? this.location.merchant.name
                : this.location.description;
                
        Intent directionIntent = new Intent(Intent.ACTION_VIEW, Constant.generateDirectionsURI(this.location, location));
        if (directionIntent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            startActivity(directionIntent);
        }
    }
    
    /**
     * Updates only the in-memory queue, not the stored one. The buttons are touched only when the
     * fragment is visible, since its views may already be unbound.
     */
    public void onConfirm(Long queueId)
    {
        CustomLog.i(TAG, "User confirmed on queue " + queueId);
        if (queue != null) {
            queue.confirmed = true;
        }
        if (isVisible())
        {
            _buttonOnMyWay.setEnabled(false);
            _buttonNeedMoreTime.setEnabled(false);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CustomLog.i(TAG, "onCreate");
        
        Bundle args;
        // After recreation the saved state is used instead of the arguments; both hold the same
        // keys.
        if (savedInstanceState == null)
        {
            if (getArguments() == null) throw new RuntimeException("Can't start summon fragment without arguments");
            args = getArguments();
        }
        else
        {
            args = savedInstanceState;
        }
        // Bundle.getLong returns 0 for a missing key.
        queueId = args.getLong(QUEUE_ID_ARG);
        queue = Constant.getQueue(queueId);
        // The server stored with the cached queue takes priority over the one passed in the
        // bundle.
        if (queue != null)
        {
            queueServer = queue.server;
        }
        else
        {
            queueServer = args.getString(QUEUE_SERVER_ARG);
        }
        
        // DialogFragment applies its style when the dialog is created, so it must be set here in
        // onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        CustomLog.i(TAG, "onCreateView");
        
        View v = inflater.inflate(R.layout.summon_layout, container, false);
        
        // The views must be bound before the click listeners are attached and before loadQueue
        // writes into them.
        unbinder = ButterKnife.bind(this, v);
        
        _buttonOnMyWay.setOnClickListener(new OnMyWayButtonClickListener());
        _buttonNeedMoreTime.setOnClickListener(new NeedMoreTimeButtonClickListener());
        _buttonNotComing.setOnClickListener(new NotComingButtonClickListener());
        
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // 0x20000 is OpenGL ES 2.0, with the major version in the upper 16 bits; Google Maps is
        // used only when Play Services is present and the device reports at least that version.
        if(isGooglePlayServiceInstalled() && am.getDeviceConfigurationInfo().reqGlEsVersion>=0x20000) {
            usingGoogleMap = true;
            ViewStub vs = (ViewStub)v.findViewById(R.id.google_map_stub);
            vs.inflate();
            googleMapView = (com.google.android.gms.maps.MapView) v.findViewById(R.id.map);
            // MapView needs its lifecycle calls forwarded, starting with onCreate; the map itself
            // arrives later in onMapReady.
            googleMapView.onCreate(savedInstanceState);
            googleMapView.getMapAsync(this);
        } else {
            usingGoogleMap = false;
            CustomLog.i(TAG, "Google Play Services not installed, using alternate map");
            ViewStub vs = (ViewStub)v.findViewById(R.id.openstreetmap_stub);
            vs.inflate();
            // Both stubs inflate a view with the id map, so the lookup after inflating finds
            // whichever map was chosen.
            osmMapView = (MapView) v.findViewById(R.id.map);
            osmMapView.setTileSource(TileSourceFactory.MAPNIK);
            osmMapView.setMultiTouchControls(true);
            IMapController controller = osmMapView.getController();
            // Zoom 14 is the same level that updateGoogleMapCamera uses for the Google map.
            controller.setZoom(14);
        }
        
        // Runs after the views are bound, because a queue found in the store is written into them
        // at once.
        loadQueue();
        return v;
    }
    
    @Override
    public void onDestroy()
    {
        CustomLog.i(TAG, "onDestroy");
        // Reads the stored queue again so that only currentlySummoned changes when it is saved,
        // undoing the flag set in loadQueue.
        if (usingGoogleMap) googleMapView.onDestroy();
        queue = Constant.getQueue(queueId);
        if (queue != null)
        {
            queue.currentlySummoned = false;
            Constant.updateQueue(queue);
        }
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the isVisible and null checks elsewhere guard later callbacks
        // that touch them.
        unbinder.unbind();
    }
    
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        if (usingGoogleMap) googleMapView.onLowMemory();
    }
    
    /**
     * The map can arrive before or after the location; if the location is still missing,
     * updateGoogleMapCamera clears markerShown and updateLocationViews places the marker later.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        CustomLog.i(TAG, "Received google map");
        this.googleMap = googleMap;
        updateGoogleMapCamera();
    }

    @Override
    public void onPause()
    {
        CustomLog.i(TAG, "onPause");
        isResumed = false;
        if (usingGoogleMap) googleMapView.onPause();
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        CustomLog.i(TAG, "onResume");
        isResumed = true;
        if (usingGoogleMap) googleMapView.onResume();
        JalleVexApplication.trackFragment("Summon Screen");
        
        // When the queue is still being fetched from the server, the location is not refreshed
        // here.
        if (queue != null) refreshLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putLong(QUEUE_ID_ARG, queueId);
        outState.putString(QUEUE_SERVER_ARG, queueServer);
        // The map view's state is saved in the same bundle as the queue keys.
        if (usingGoogleMap) googleMapView.onSaveInstanceState(outState);
    }

    /**
     * The reverse of onConfirm: it clears the in-memory flag and re-enables both buttons when the
     * fragment is visible.
     */
    public void onUnconfirm(Long queueId)
    {
        CustomLog.i(TAG, "User unconfirmed on queue " + queueId);
        if (queue != null) {
            queue.confirmed = false;
        }
        
        if (isVisible())
        {
            _buttonOnMyWay.setEnabled(true);
            _buttonNeedMoreTime.setEnabled(true);
        }
        
    }
    
    /**
     * A host activity that does not implement EventReceiver fails at attach time with a
     * ClassCastException that names the activity.
     */
    public final void attachEventReceiver(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        try {
            eventReceiver = (EventReceiver) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EventReceiver");
        }
    }
    
    /**
     * When the store has the queue, it is marked as summoned, saved and shown, and both action
     * buttons are disabled if it is already confirmed. Otherwise the queue is requested from its
     * server and handed to SummonQueuesReceiver. The views are null-checked because they may not
     * be bound.
     */
    public final void loadQueue() {
        queue = Constant.getQueue(queueId);
        if (queue != null) {
            queue.currentlySummoned = true;
            Constant.updateQueue(queue);
            
            if(queue.classifier != null && classifierTextView != null)
                classifierTextView.setText(queue.classifier);
            else if (classifierTextView != null) classifierTextView.setVisibility(View.GONE);
            
            if (textViewQueueName != null) textViewQueueName.setText(queue.getDescription());
            
            if (queue.confirmed)
            {
                _buttonOnMyWay.setEnabled(false);
                _buttonNeedMoreTime.setEnabled(false);
            }
        }
        else {
            Kiosk.getQueues_Retrofit_Async(
                    new SummonQueuesReceiver(this),
                    queueServer,
                    Long.toString(queueId));
        }
    }
    
    /**
     * Needs queue to be non-null. It uses the stored location or requests it from the server. The
     * confirmed state and the queue-status check are applied either way.
     */
    public final void refreshLocation() {
        location = Constant.getLocation(queue.locationID);
        if (location != null) {
            updateLocationViews();
        } else {
            Kiosk.getLocations_Retrofit_Async(
                    new LocationsReceiver(this),
                    queue.server,
                    Long.toString(queue.locationID));
        }
        
        if (queue.confirmed)
        {
            _buttonOnMyWay.setEnabled(false);
            _buttonNeedMoreTime.setEnabled(false);
        }
        
        checkUserQueueStatus();
    }
    
    /**
     * Builds the address text, then updates the map and the distance. For example, line1 "12 Main
     * St", line2 "Unit 4", city "Springfield" and state "IL" give "12 Main St\r\nUnit 4" and
     * "Springfield, IL".
     */
    public final void updateLocationViews()
    {
        if (location.description != null) textViewLocationName.setText(location.description);
        
        String address = "";
        String cityAndProvince = "";
        if (location.location != null && location.location.address != null)
        {
            address = location.location.address.line1 != null ? location.location.address.line1 : "";
            if (location.location.address.line2 != null) address += "\r\n"+location.location.address.line2;
            cityAndProvince = location.location.address.city != null ? location.location.address.city : "";
            if (location.location.address.state != null) cityAndProvince += ", "+location.location.address.state;
        }
        textViewQueueAddress.setText(address);
        textViewQueueCityAndProvince.setText(cityAndProvince);
        if(usingGoogleMap) {
            if(googleMap!=null) {
                if(MyLocationListener.locationPermissionGranted()) {
                    // If the app has asked for location access but the system granted neither fine
                    // nor coarse permission, it asks again and returns before the marker and
                    // distance are updated.
                    if ((ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        MainActivity.askForLocationPermission(getActivity(), true);
                        return;
                    }
                    googleMap.setMyLocationEnabled(true);
                }
                // Place the marker now if the map arrived before the location
                if(!markerShown) updateGoogleMapCamera();
            }
        } else if (location.haveLocation())
        {
            // On the osmdroid map, this centers on the location and adds a single-item overlay as
            // its marker.
            IMapController mapController = osmMapView.getController();
            GeoPoint startPoint = new GeoPoint(location.location.latitude, location.location.longitude);
            mapController.setCenter(startPoint);
            
            ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
            items.add(new OverlayItem(location.description, location.description, startPoint));
            ItemizedOverlayWithFocus<OverlayItem> mOverlay = new ItemizedOverlayWithFocus<OverlayItem>(getActivity(), items, new OverlayGestureStubListener());
            osmMapView.getOverlays().add(mOverlay);
        }
        
        String distance = Constant.getLocalizedDistance(this.location, getActivity());
        // A null distance leaves the text that was shown before.
        if (distance != null) textViewDistance.setText(distance);
    }
    
    /**
     * Needs googleMap to be non-null; its two callers, onMapReady and updateLocationViews, make
     * sure of that.
     */
    public final void updateGoogleMapCamera() {
        if(this.location!=null && this.location.haveLocation()) {
            LatLng latLng = new LatLng(this.location.location.latitude, this.location.location.longitude);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            String locationName = this.location.merchant!=null && this.location.merchant.name!=null ? this.location.merchant.name : this.location.description;
            googleMap.addMarker(new MarkerOptions().title(locationName).snippet(this.location.description).position(latLng));
            markerShown = true;
        } else markerShown = false;
    }
    
    /**
     * Sends the confirmation with the session values kept per server hostname. When the response
     * comes back, the queue is marked confirmed both in memory and in the store, and both buttons
     * are disabled.
     */
    public class OnMyWayButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CustomLog.i(TAG, "Clicked on 'On My Way'");
            ConfirmTicketEventHandler eventHandler = new ConfirmTicketEventHandler();
            Kiosk.confirmTicket_Retrofit_Async(
                    eventHandler,
                    queue.server,
                    Constant._mapServerHostnameToWSSID.get(queue.server),
                    queueId,
                    Constant.mapServerHostnameToSessionID.get(queue.server));
        }
        
        public class ConfirmTicketEventHandler implements Kiosk.ConfirmTicketEventReceiver {
            
            @Override
            public void onConfirmedTicket() {
                CustomLog.i(TAG, "Received response to confirm ticket");
                queue.confirmed = true;
                JalleVexQueue queueFromDb = Constant.getQueue(queueId);
                if(queueFromDb != null)
                {
                    queueFromDb.confirmed = true;
                    Constant.updateQueue(queueFromDb);
                }
                _buttonOnMyWay.setEnabled(false);
                _buttonNeedMoreTime.setEnabled(false);
            }
        }
    }
    
    /**
     * Takes the newer stored queue when there is one and resets the user's wait info. If the
     * user's peopleInLine plus one equals the queue's, for example 4 and 5, the wait info is
     * fetched again behind a spinner; otherwise the push-back dialog opens straight away.
     */
    public class NeedMoreTimeButtonClickListener implements View.OnClickListener {
        public final SummonFragment summonFragment = SummonFragment.this;
        @Override
        public void onClick(View view) {
            CustomLog.i(TAG, "Clicked on 'Need More Time'");
            JalleVexQueue storedQueue = Constant.getQueue(queueId);
            if (storedQueue != null) queue = storedQueue;
            if (queue == null) return;
            // Reset the user's wait info before comparing it with the queue's
            queue.userWaitInfo = new Kiosk.WaitInfo(0, -1, queue.id);
            if (queue.waitInfo != null && queue.userWaitInfo.peopleInLine != null && queue.waitInfo.peopleInLine != null
                    && Integer.valueOf(queue.userWaitInfo.peopleInLine) + 1 == Integer.valueOf(queue.waitInfo.peopleInLine))
            {
                CustomLog.i(TAG, "User appears to be at the end of the line, refreshing wait info");
                moreTimeProgressIndicator.setVisibility(View.VISIBLE);
                _buttonNeedMoreTime.setVisibility(View.GONE);
                Kiosk.getQueueWaitInfo_Retrofit_Async(new NeedMoreTimeWaitInfoReceiver(this), queue.server, Long.toString(queue.id));
            }
            else
            {
                showPushBackDialog(queue);
            }
        }
        
        /**
         * Hides the spinner and brings the button back, undoing what onClick set before a
         * wait-info fetch, and then opens the push-back dialog for the given queue.
         */
        public final void showPushBackDialog(JalleVexQueue queue) {
            CustomLog.i(TAG, "Starting pushback dialog");
            moreTimeProgressIndicator.setVisibility(View.GONE);
            _buttonNeedMoreTime.setVisibility(View.VISIBLE);
            new PushBack().showPushbackDialog(
                    getActivity(),
                    new PushBackEventHandler(),
                    queue);
        }
    }
    
    /**
     * Stores the returned fragment id on MainActivity and reloads the occupied queues for that
     * server. It then dismisses any progress dialog and tells the host the user left, with
     * leftQueue true.
     */
    public class LeaveQueueEventHandler implements Kiosk.LeaveQueueReceiver {
        @Override
        public void onLeftQueue(String leaveQueuedFragmentID) {
            CustomLog.i(TAG, "Received response to leaving queue");
            CustomLog.i(TAG, "The queue we left was from server: " + queue.server);
            MainActivity.leaveQueuedFragmentID = leaveQueuedFragmentID;
            Kiosk.getOccupiedQueues(MainActivity.instance, queue.server);
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            eventReceiver.userNoLongerSummoned(queueId, true);
        }
    }
    
    /**
     * Asks for confirmation with the queue's description; only the positive button goes on to
     * leave, and the negative button does nothing.
     */
    public class NotComingButtonClickListener implements View.OnClickListener {
        public final SummonFragment summonFragment = SummonFragment.this;
        @Override
        public void onClick(View view) {
            CustomLog.i(TAG, "Clicked on 'Not Coming'");
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.queued_are_you_sure, queue.getDescription()))
                    .setPositiveButton(
                            getString(R.string.queued_leave_queue),
                            new LeaveQueueConfirmListener(this)
                    )
                    .setNegativeButton(
                            getString(R.string.queued_cancel),
                            new NoOpClickListener()
                    )
                    .show();
        }
    }
    
    /**
     * A null error means the push-back worked, and the host is told the summons is over.
     * MaxPushBacksException shows a message; any other error is only logged.
     */
    public class PushBackEventHandler implements Kiosk.PushBackReceiver {
        @Override
        public void onPushedBack(String strError) {
            CustomLog.i(TAG, "Received response to push back");
            if (strError == null)
            {
                CustomLog.i(TAG, "Successfully pushed back, finishing summon activity");
                eventReceiver.userNoLongerSummoned(queueId, false);
            }
            else
            {
                CustomLog.e(TAG, "Error pushing back: " + strError);
                if (strError.equals("MaxPushBacksException"))
                {
                    new AlertDialog.Builder(getActivity()).setMessage(R.string.push_back_max_pushbacks).show();
                }
            }
        }
    }
}
