/*
 * Hosts the app's single fragment container and acts as the hub for its callbacks: location fixes,
 * WSSID and nearby-location replies, kiosk requests, web socket queue events, network changes and
 * fragment events all arrive here and are turned into fragment changes in R.id.fragment_container.
 * Static flags (isPaused, isStopped, isAfterOnSaveInstanceState, displayedLocationFragment and the
 * menu display flags) are shared with other classes and decide whether a fragment transaction may
 * run at all. The lifecycle order matters: onCreate registers the notification receiver, sets
 * instance, runs Startup and shows the consent or splash screen; onResume registers for location
 * and web socket events and replays any notification click stored by onNewIntent; onStop and
 * onDestroy undo those registrations. Many handlers find queue or location data missing from the
 * Constant cache, start an async fetch with a receiver object that carries the original arguments,
 * and return.
 */
package com.jallevex.consumer.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.jallevex.consumer.app.ws.WebSocket;
import com.jallevex.consumer.app.ws.WebSocketEventReceiver;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The activity registers itself as the receiver for each interface listed here, so a callback from
 * any of these sources runs on this instance and may replace the visible fragment.
 */
public class MainActivity extends FragmentActivity implements MyLocationListener.EventReceiver,
        Wssid.EventReceiver, NearbyLocations.GetNearbyLocationsEventReceiver, Kiosk.GetOccupiedQueuesReceiver,
        Kiosk.GetTransactionTypesEventReceiver, LocationSectionFragment.EventReceiver, WebSocketEventReceiver,
        QueueFragment.EventReceiver, ConfirmationPageFragment.EventReceiver, Kiosk.GetQueuesFromLocationEventReceiver,
        JoinDialog.EventReceiver, QueuedFragment.EventReceiver, Kiosk.LeaveQueueReceiver,
        NetworkReceiver.NetworkEventReceiver, AppointmentFragment.EventReceiver, SplashScreenFragment.EventReceiver,
        SummonFragment.EventReceiver, LocatorService.NearbyLocationsEventReceiver {
    /**
     * Feature key for Constant.locatorFeatureAvailable; when it is available, getNearbyLocations
     * makes one LocatorService call instead of asking each cached peer server.
     */
    public static final String LOCATOR_NEARBY_FEATURE = "com.jallevex.mobile.gps";
    /**
     * Feature key checked in onCreate; when it is not available, the last entry of the navigation
     * drawer list is dropped.
     */
    public static final String RECOMMEND_NAV_DRAWER = "com.jallevex.android.recommend.navdrawer";
    /**
     * Feature key checked in onPrepareOptionsMenu; the recommend item is shown only when this
     * feature is available and displayRecommendMenuItem is also true.
     */
    public static final String RECOMMEND_ACTION_BAR = "com.jallevex.android.recommend.actionbar";
    public static final String TAG = "JalleVex Main Activity";
    /**
     * Action names added to the intent filter in onCreate, so MainActivityActionReceiver receives
     * broadcasts carrying either action while this activity is registered.
     */
    public static final String pushbackIntentAction = "com.jallevex.consumer.app.pushback";
    public static final String leaveIntentAction = "com.jallevex.consumer.app.leave";
    /**
     * Tag of a queued fragment to remove at the next onResume; onResume removes that fragment,
     * pops the back stack and resets this to null so it is handled once.
     */
    public static String leaveQueuedFragmentID = null;
    /**
     * Static, so the location permission prompt is requested at most once per process unless a
     * caller passes force; askForLocationPermission sets it before the request is made.
     */
    public static boolean locationPermissionRequested = false;
    // Current instance, used by the static menu setters.
    public static MainActivity instance;
    /**
     * The display flags below are read only by onPrepareOptionsMenu; they are static so the
     * setters can change them even when no activity instance exists yet.
     */
    public static boolean displayRecommendMenuItem;
    /**
     * Set true in onSaveInstanceState and false in onResume; while true, back presses, summon
     * screens, the location fragment and the post-splash screens are skipped, because fragment
     * transactions after state saving throw IllegalStateException.
     */
    public static boolean isAfterOnSaveInstanceState;
    /**
     * Both start true and are flipped by the lifecycle methods; isPaused gates onJoinedQueue and
     * fragment removal in onLeftQueue, isStopped gates showQueuedFragment, startLocationFragment
     * and onArrivedOnQueue.
     */
    public static boolean isPaused = true;
    public static boolean isStopped = true;
    protected static boolean displayAppointmentsMenuItem;
    protected static boolean displayMyQueuesMenuItem;
    /**
     * False after a queue, appointment or other first screen is shown instead of the location
     * list; onBackPressed then shows the location list before letting the activity close, and
     * startLocationFragment adds a new location fragment to the back stack only while this is
     * false.
     */
    protected static boolean displayedLocationFragment = true;
    /**
     * Text placed into the share intent by onPrepareOptionsMenu; when null, a fixed message
     * without a description is shared instead.
     */
    public static String sharingDescription;
    public static boolean displaySearchMenuItem = true;
    public static boolean displaySharingMenuItem;
    /**
     * Created once by startLocationFragment and reused afterwards; several callbacks test it for
     * null to decide between the location list and the radar screen.
     */
    public LocationSectionFragment locationSectionFragment;
    public AboutSectionFragment aboutSectionFragment;
    public SettingsFragment settingsFragment;
    public RecommendFragment recommendFragment;
    public ConfirmationPageFragment confirmationPageFragment;
    public SummonFragment summonFragment;
    public QueueFragment locationQueueFragment;
    public QueueFragment userQueueFragment = null;
    public ConsentScreenFragment consentScreenFragment = null;
    public RadarFragment radarFragment;
    /**
     * Current action bar title; setNavigationDrawerTitle stores it here and may append the demo
     * mode suffix.
     */
    public String drawerTitle = "";
    /**
     * Coordinates of the last fix used for a nearby-locations request; onLocationUpdate measures
     * how far a new fix is from these to decide whether to ask again.
     */
    public Double cachedLatitude;
    public Double cachedLongitude;
    /**
     * Set when the location permission is refused; onResume clears it and swaps the radar screen
     * for the location list.
     */
    public boolean locationPermissionDenied = false;
    /**
     * Set in onFinishedSplashScreen; until then getNearbyLocations does nothing unless location
     * permission is already granted.
     */
    public boolean splashScreenFinished = false;
    /**
     * Notification click stored by onNewIntent; onResume acts on the type and queue and then
     * resets both to null.
     */
    public String notificationType;
    public JalleVexQueue notificationQueue;
    protected JalleVexApplication _application;
    public ArriveDialog _arriveDialog;
    /**
     * Reassigned on every onPrepareOptionsMenu from the search menu item's action view;
     * onNewIntent checks it before hiding the search item.
     */
    public SearchView searchView;
    public FrameLayout fragmentContainer;
    /**
     * Banner shown by networkDisconnected and hidden by networkConnected.
     */
    public LinearLayout networkLostLayout;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public MainDrawerToggle drawerToggle;
    public String[] navigationDrawerItems;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity
     * instance.
     */
    public MainActivityActionReceiver notificationReceiver;
    // Back stack transaction ids of the queued fragments, keyed by queue id
    public final HashMap queueTransactionIds = new HashMap<>();


    /**
     * Request code 0 matches case 0 in onRequestPermissionsResult, which calls
     * getNearbyLocations(true) on a grant. The flag is set before the request so the repeated
     * calls from getNearbyLocations do not prompt again; force bypasses the flag.
     */
    public static void askForLocationPermission(Activity activity, boolean force) {
        if (locationPermissionRequested && !force) {
            return;
        }
        locationPermissionRequested = true;
        ActivityCompat
                .requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }

    /**
     * Each menu setter stores its flag and, when an activity instance exists, invalidates the
     * options menu so onPrepareOptionsMenu rebuilds it with the new value; with no instance the
     * flag is simply read when the menu is next prepared.
     */
    public static void displayMyQueuesMenuItem(boolean display) {
        displayMyQueuesMenuItem = display;
        if (instance != null) {
            instance.invalidateOptionsMenu();
        }
    }

    public static void setDisplayAppointmentsMenuItem(boolean display) {
        displayAppointmentsMenuItem = display;
        if (instance != null) {
            instance.invalidateOptionsMenu();
        }
    }

    public static void setDisplayRecommendMenuItem(boolean display) {
        displayRecommendMenuItem = display;
        if (instance != null) {
            instance.invalidateOptionsMenu();
        }
    }

    public static void setDisplaySearchMenuItem(boolean display) {
        displaySearchMenuItem = display;
        if (instance != null) {
            instance.invalidateOptionsMenu();
        }
    }


    /**
     * The description is stored before the flag and the invalidation, so the rebuilt menu's share
     * intent uses the new text.
     */
    public static void setDisplaySharingMenuItem(boolean display, String description) {
        sharingDescription = description;
        displaySharingMenuItem = display;
        if (instance != null) {
            instance.invalidateOptionsMenu();
        }
    }

    /**
     * Called from onStop and onDestroy. The application's current activity is cleared only when it
     * is this instance, so another activity that has since registered keeps its slot; then the
     * location and web socket receivers added in onResume are removed.
     */
    public final void clearReferences() {
        CustomLog.i(TAG, "In MainActivity: clearReferences");
        Activity currentActivity = _application.getCurrentActivity();
        if (currentActivity != null && currentActivity.equals(this)) {
            _application.setCurrentActivity(null);
        }
        MyLocationListener.instance().removeEventReceiver(this);
        WebSocket.removeEventReceiver(this);
    }


    @Override
    public void displayCustomScreens(JalleVexQueue queue, JalleVexLocation location, boolean isAppointment, Long kioskTransactionId) {
        Constant.getLocation(location.id);
        // Drops any custom screen answers already stored for this queue and writes the location
        // back to the cache, so the screens start from empty input.
        location.userEnteredCustomScreenInfo.remove(queue.id);
        Constant.updateLocation(location);
        // Display the first custom screen if there are any.
        if (isAppointment) {
            if (location.appointmentCustomScreens != null && !location.appointmentCustomScreens
                    .isEmpty()) {
                showCustomKioskScreen(location.appointmentCustomScreens, queue.id, kioskTransactionId, isAppointment, 0);
            }
        } else {
            if (location.customScreens != null && !location.customScreens.isEmpty()) {
                showCustomKioskScreen(location.customScreens, queue.id, kioskTransactionId, isAppointment, 0);
            }
        }
    }


    /**
     * Three gates decide what happens: before the splash screen finishes and without permission
     * nothing is done; after that, missing permission triggers a one-time prompt; with permission,
     * the last fix from MyLocationListener is used. overrideAsk is passed through so servers
     * already asked are asked again.
     */
    public void getNearbyLocations(boolean overrideAsk) {
        // Only go on once the splash screen has finished or we already have permission.
        if (!splashScreenFinished && !MyLocationListener.locationPermissionGranted()) {
            CustomLog.i(TAG,
                    "Not getting nearby locations because no permission and splash screen still displayed");
            return;
        }
        if (!MyLocationListener.locationPermissionGranted()) {
            CustomLog.i(TAG, "Asking for location permissions...");
            askForLocationPermission(this, false);
        } else if (MyLocationListener.instance()._lastUpdatedLocation != null) {
            getNearbyLocations(MyLocationListener.instance()._lastUpdatedLocation, overrideAsk);
        } else {
            CustomLog.i(TAG,
                    "We do not yet have a location fix, so we will not be able to ask for nearby locations");
        }
    }

    /**
     * Records the fix in cachedLatitude and cachedLongitude, then takes one of two paths: the
     * locator service, whose reply arrives in onReceviedNearbyLocations, or one request per cached
     * peer server, whose replies arrive in onReceivedNearbyLocation.
     */
    public void getNearbyLocations(Location location, boolean overrideAsk) {
        if (location != null) {
            cachedLatitude = location.getLatitude();
            cachedLongitude = location.getLongitude();
            if (Constant.locatorFeatureAvailable(LOCATOR_NEARBY_FEATURE)) {
                LocatorService.nearbyLocations(this, cachedLatitude, cachedLongitude);
            } else {
                Set<String> cachedPeerServers = PeerServers.getCachedPeerServers(this);
                for (String server : cachedPeerServers) {
                    // A server needs its WSSID before it can be asked; without one, a WSSID
                    // request is sent and onReceivedWSSID calls getNearbyLocations(false), which
                    // reaches this loop again once the WSSID is mapped.
                    String wssid = Constant._mapServerHostnameToWSSID.get(server);
                    if (wssid != null) {
                        // The asked flag is set before the async request, so another call arriving
                        // before the reply does not send a duplicate request unless overrideAsk is
                        // true; onLocationUpdate clears all flags after a large move.
                        if (overrideAsk || !PeerServers.getPeerServer(server).getAskedForLocations()) {
                            CustomLog.i(TAG,
                                    "Asking server " + server + " for nearby merchant locations");
                            PeerServers.getPeerServer(server).setAskedForNearbyLocations(true);
                            NearbyLocations.getNearbyLocations_Retrofit_Async(this, server, wssid, cachedLatitude,
                                    cachedLongitude);
                        } else {
                            CustomLog.i(TAG, "Already asked server " + server + " for nearby merchant locations, "
                                    + "so not doing so again");
                        }
                    } else {
                        CustomLog.i(TAG, "We do not yet have a WSSID for server '" + server + "', "
                                + "so we will not be able to ask for nearby locations yet");
                        Wssid.getWSSID_Retrofit_Async(this, server);
                    }
                }
            }
        } else {
            CustomLog.i(TAG,
                    "We do not yet have a location fix, so we will not be able to ask for nearby locations");
        }
    }


    @Override
    public void onLeftQueue(String spot) {
        // The spot string is parsed as a queue id; a non-numeric string makes Long.valueOf throw
        // NumberFormatException before anything else runs.
        onLeftQueue(Long.valueOf(spot), null);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // All notifications of this app are cancelled first, then a single "Left queue"
        // notification is posted whose tap reopens this activity with notification_type "leave"
        // and the queue id as extras.
        notificationManager.cancelAll();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, Constant.NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.q_icon).setContentTitle("Left queue").setContentText("Rejoin to get your spot in line back")
                .setAutoCancel(true);
        Intent newIntent = new Intent(this, MainActivity.class);
        newIntent.putExtra("notification_type", "leave");
        newIntent.putExtra("notification_queue", Long.valueOf(spot));
        int requestCode = 0;
        PendingIntent pendingIntent;
        // Android 12 (S) and later require an explicit mutability flag on a PendingIntent, so
        // FLAG_IMMUTABLE is used there; earlier versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent
                    .getActivity(this, requestCode, newIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent
                    .getActivity(this, requestCode, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // The notification id comes from Constant for this queue, and the call also cancels
        // whatever was already posted under that id.
        int id = Constant.getNotificationIDAndCancel(Long.valueOf(spot));
        notificationManager.notify(id, notification);
    }

    //******************************************************************************
    // onLeftQueue(Long id, String msg)
    //
    // Display dialog that user left queue. We do this from Main View so it can be intercepted.
    //
    // Note: we don't display this if has been less than 60 seconds since we tried
    // to leave (because this is probably a holdover notification).
    //*******************************************************************************

    @Override
    public void onLeftQueue(Long id, String msg) {
        CustomLog.i(TAG, "MainActivity:onLeftQueue");
        Constant.cancelNotificationsForQueue(id);
        JalleVexQueue queue = Constant.getQueue(id);
        if (queue != null) {
            boolean showNotification = true;
            // Suppresses the dialog within 60 seconds of the user's own leave attempt. Example:
            // attempt at 10:00:00 and event at 10:00:45 gives 45000 ms, which is at most 60000, so
            // no dialog; an event at 10:01:05 gives 65000 ms and the dialog appears.
            if (queue.leaveAttemptCalendar != null) {
                Calendar now = Calendar.getInstance();
                long timeSinceLeftAttempt = now.getTimeInMillis()
                        - queue.leaveAttemptCalendar.getTimeInMillis();
                if (timeSinceLeftAttempt <= 60 * 1000) {
                    showNotification = false;
                }
            }
            if (showNotification) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(true).setTitle(
                        this.getString(R.string.notification_removed_specific_queue, queue.getDescription())).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }

            CustomLog.i(TAG, "The queue we left was from server: " + queue.server);
            // Refreshes the occupied queues for the server of the left queue; the reply reaches
            // onReceivedOccupiedQueues.
            Kiosk.getOccupiedQueues(this, queue.server);
        }
        CustomLog.i(TAG, "Removing the queued fragment for queue " + leaveQueuedFragmentID);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Queued fragments are tagged with the queue id string by showQueuedFragment. The fragment
        // is removed only when visible and the activity is not paused, because fragment
        // transactions are not run from here while paused.
        Fragment fragment = fragmentManager.findFragmentByTag(id.toString());
        if (fragment != null && fragment.isVisible()) {
            if (!isPaused) {
                fragmentManager.beginTransaction().remove(fragment).commit();
                fragmentManager.popBackStack();
                // After the pop, if no location fragment is attached, the location list is shown
                // when one has been created, otherwise the radar screen with a fresh
                // nearby-locations request.
                if (this.getSupportFragmentManager().findFragmentByTag("locationFragment") == null) {
                    if (locationSectionFragment != null) {
                        startLocationFragment();
                    } else {
                        showRadarFragment(true);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote the photo to the file TakePhoto passed it.
        if (requestCode == TakePhoto.IMAGE_CAPTURE_REQUEST && resultCode == RESULT_OK) {
            TakePhoto.notifyCaller();
        }
    }

    @Override
    public void onAppointmentCanceled() {
        // Pops the top back stack entry and then shows the location list in its place.
        CustomLog.i(TAG, "Appointment canceled, popping back stack, starting location fragment");
        getSupportFragmentManager().popBackStack();
        startLocationFragment();
    }

    @Override
    public void onAppointmentClicked(long queueId, TransactionType transactionType,
                                     AppointmentService.Resource resource) {
        CustomLog.i(TAG, "Appointment clicked for queue " + queueId);
        // The queue must already be in the cache, since its locationID is read without a null
        // check. Each missing piece of data below starts an async fetch with a progress dialog and
        // a receiver that gets the same queue id, transaction type and resource, and the method
        // returns.
        JalleVexQueue queue = Constant.getQueue(queueId);
        JalleVexLocation location = Constant.getLocation(queue.locationID);
        if (location == null) {
            CustomLog.i(TAG, "Null location, retrieving and trying again");
            ProgressDialog progressDialog = Constant.getInterdeterminateProgressDialog(this);
            progressDialog.setTitle(this.getString(R.string.main_loading_appointment_info));
            progressDialog.setCancelable(true);
            progressDialog.show();
            Kiosk.getLocations_Retrofit_Async(
                    new AppointmentLocationReceiver(this, progressDialog, queueId, transactionType, resource),
                    queue.server, Long.toString(queue.locationID));
            return;
        }
        // Check whether another appointment prevents making this one
        List<AppointmentService.Appointment> appointments = JalleVexUser.getAppointments();
        for (AppointmentService.Appointment appointment : appointments) {
            long appointmentQueueId = appointment.queueId;
            if (appointmentQueueId == queueId && !location.allowMultipleAppointmentsForPhone
                    && !location.searchLocation) {
                CustomLog.i(TAG, "Multiple appointments not allowed for location " + location.id);
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.main_multiple_appointments_not_allowed_location)
                        .setCancelable(true).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                showAppointmentFragment();
                return;
            }
            // Reached only when multiple appointments are allowed here; break ends the loop, so
            // appointments after this one are not compared.
            if (appointmentQueueId == queueId) {
                CustomLog.i(TAG, "Multiple appointments allowed for location " + location.id);
                break;
            }
            JalleVexQueue appointmentQueue = Constant.getQueue(appointmentQueueId);
            if (appointmentQueue == null) {
                CustomLog.i(TAG, "Null queue while comparing appointments");
                ProgressDialog progressDialog = Constant.getInterdeterminateProgressDialog(this);
                progressDialog.setTitle(this.getString(R.string.main_loading_appointment_info));
                progressDialog.setCancelable(true);
                progressDialog.show();
                Kiosk.getQueues_Retrofit_Async(
                        new QueueAppointmentReceiver(this, progressDialog, queueId, transactionType, resource),
                        appointment.server, Long.toString(appointment.queueId));
                return;
            }
            JalleVexLocation appointmentLocation = Constant.getLocation(appointmentQueue.locationID);
            if (appointmentLocation == null) {
                CustomLog.i(TAG, "Null location while comparing appointments");
                ProgressDialog progressDialog = Constant.getInterdeterminateProgressDialog(this);
                progressDialog.setTitle(this.getString(R.string.main_loading_appointment_info));
                progressDialog.setCancelable(true);
                progressDialog.show();
                Kiosk.getLocations_Retrofit_Async(
                        new AppointmentLocationReceiver(this, progressDialog, queueId, transactionType,
                                resource),
                        appointmentQueue.server, Long.toString(appointmentQueue.locationID));
                return;
            }
            if (appointmentLocation.searchLocation) {
                CustomLog.i(TAG, "Search location, so multiple appointments might be allowed");
                break;
            }
            if (appointmentLocation.merchant == null || location.merchant == null
                    || appointmentLocation.merchant.id == null) {
                CustomLog.e(TAG, "Null merchant, so multiple appointments may be allowed");
                break;
            }
            // Example: an existing appointment at another location of merchant 7 and a click on a
            // location of merchant 7 shows the merchant alert and returns to the appointment list;
            // merchant 8 moves on to the next appointment.
            if (appointmentLocation.merchant.id.equals(location.merchant.id)) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.main_multiple_appointments_not_allowed_merchant)
                        .setCancelable(true).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                showAppointmentFragment();
                return;
            }
        }
        // Consumer fields and then transaction type resources are loaded before the select screen,
        // each fetched only when still null on the cached location.
        if (location.appointmentConsumerFields == null) {
            ProgressDialog progressDialog = Constant.getInterdeterminateProgressDialog(this);
            progressDialog.setTitle(this.getString(R.string.main_loading_appointment_info));
            progressDialog.setCancelable(true);
            progressDialog.show();
            Kiosk.getAppointmentConsumerFields_Retrofit_Async(queue.server, queue.locationID,
                    new AppointmentConsumerFieldsReceiver(this, progressDialog, queueId, transactionType, resource));
            return;
        }
        if (location.queueTransactionTypeResources == null) {
            ProgressDialog progressDialog = Constant.getInterdeterminateProgressDialog(this);
            progressDialog.setTitle(this.getString(R.string.main_loading_appointment_info));
            progressDialog.setCancelable(true);
            progressDialog.show();
            AppointmentService.getQueueTransactionTypeResources(location.server, location.id,
                    new AppointmentResourcesReceiver(this, progressDialog, queueId, transactionType, resource));
            return;
        }
        // The back stack name "appointmentSelect" is what onMadeAppointment pops inclusively to
        // leave this screen after booking.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        AppointmentSelectFragment.newInstance(queueId, queue.server, transactionType, resource),
                        "appointmentSelect")
                .addToBackStack("appointmentSelect").commit();
    }

    @Override
    public void onArrivedOnQueue(Long queueID, String msg, String pServer) {
        CustomLog.i(TAG, "MainActivity: Arrived on queue");
        JalleVexQueue queue = Constant.getQueue(queueID);
        // An unknown queue is fetched first and ArrivedOnQueueCallback gets the original id,
        // message and server. A known queue arriving while the activity is stopped is only logged
        // as an exception, because fragment changes are not made then.
        if (queue != null) {
            if (!isStopped) {
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                if (summonFragment != null && summonFragment.isVisible()) {
                    summonFragment.dismiss();
                }
                Fragment queuedFragment = fragmentManager
                        .findFragmentByTag(Long.toString(queueID));
                // Removes the queued fragment for this queue and pops its entry; when a single
                // entry is left, the radar screen is shown.
                if (queuedFragment != null) {
                    CustomLog.i(TAG, "Removing the queued fragment for queue " + leaveQueuedFragmentID);
                    fragmentManager.beginTransaction().remove(queuedFragment).commit();
                    fragmentManager.popBackStack();
                    if (fragmentManager.getBackStackEntryCount() == 1) {
                        showRadarFragment(true);
                    }
                }
                CustomLog.i(TAG, "The queue we arrived on was from server: " + queue.server);
                // The arrive dialog reads the queue id and server from these arguments and is
                // shown under the tag "arrive".
                Bundle args = new Bundle();
                args.putLong("queueID", queueID);
                args.putString("server", queue.server);
                this._arriveDialog = new ArriveDialog();
                this._arriveDialog.setArguments(args);
                this._arriveDialog.show(fragmentManager, "arrive");

                Kiosk.getOccupiedQueues(this, queue.server);
            } else {
                CustomLog.i(TAG, "onArrivedOnQueue but in the background -- why did we get here?");
                JalleVexApplication
                        .logException(new RuntimeException("onArrivedOnQueue but in the background"));
            }
        } else {
            Kiosk.getQueues_Retrofit_Async(new ArrivedOnQueueCallback(this, queueID, msg, pServer), pServer,
                    Long.toString(queueID));
        }
    }

    @Override
    public void onBackPressed() {
        CustomLog.i(TAG, "OnBackPressed size: " + getSupportFragmentManager().getBackStackEntryCount());
        CustomLog.i(TAG, "DisplayedLocationFragment: " + displayedLocationFragment);
        // With exactly one entry left and the location list not yet shown, the press shows the
        // location list instead of leaving; displayedLocationFragment is set first, so the next
        // such press takes the normal path.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 && !displayedLocationFragment) {
            displayedLocationFragment = true;

            if (locationSectionFragment != null) {
                if (locationSectionFragment.isVisible()) {
                    CustomLog.i(TAG, "Location section fragment visible, super.onBackPressed");
                    super.onBackPressed();
                } else {
                    CustomLog.i(TAG, "Displaying location fragment before closing");
                    getSupportFragmentManager().popBackStack();
                    startLocationFragment();
                }
            } else {
                CustomLog.i(TAG, "Starting location section fragment");
                getSupportFragmentManager().popBackStack();
                startLocationFragment();
            }

        } else {
            CustomLog.i(TAG, "super.onBackPressed");
            // Walks the back stack from the top entry down and logs each entry's name, id and
            // breadcrumb titles.
            for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager()
                        .getBackStackEntryAt(i - 1);
                CustomLog.w(TAG,
                        "Back stack entry " + i + " " + backStackEntry.getName());
                CustomLog.w(TAG,
                        "Back stack entry " + i + " " + backStackEntry.getId());
                CustomLog.w(TAG,
                        "Back stack entry " + i + " "
                                + backStackEntry.getBreadCrumbShortTitle());
                CustomLog.w(TAG,
                        "Back stack entry " + i + " "
                                + backStackEntry.getBreadCrumbTitle());

                // Press back twice to avoid a blank screen after leaving the queued fragment
                if (backStackEntry.getBreadCrumbTitle() != null &&
                        backStackEntry.getBreadCrumbTitle().equals("queuedFragment")) {
                    // An extra back press is made only when the queued entry is the single
                    // remaining entry and the state is not yet saved; the normal press below then
                    // runs as well.
                    if (this.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        if (!isAfterOnSaveInstanceState) {
                            CustomLog.i(TAG, "Double pressing back to avoid blank screen");
                            super.onBackPressed();
                        }
                    }
                }
            }
            // After onSaveInstanceState a back press is dropped, since popping the fragment back
            // stack then would throw IllegalStateException.
            if (!isAfterOnSaveInstanceState) {
                CustomLog.i(TAG, "super.onBackPressed()");
                super.onBackPressed();
            } else {
                CustomLog.i(TAG, "Tried to call onBackPressed but after onSaveInstanceState");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle keeps its own state for the configuration, so it must see every
        // configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConfirm(Long queueId) {
        CustomLog.i(TAG, "User confirmed on queue " + queueId);
        JalleVexQueue queue = Constant.getQueue(queueId);
        if (queue != null) {
            // The confirmed state is stored on the cached queue first; the summon fragment is told
            // only when it is showing this same queue.
            queue.confirmed = true;
            Constant.updateQueue(queue);
        }

        if (summonFragment != null && summonFragment.getQueueId() == queueId) {
            summonFragment.onConfirm(queueId);
        }
    }

    @Override
    public void onConsumerWebSocketConnected() {
        // Only logs the connection; the network receiver may not exist yet, in which case a plain
        // message is logged.
        if (Constant._networkReceiver != null) {
            CustomLog.i(TAG,
                    "MainActivity: CONSUMER WEB SOCKET is connected in the main UI thread with connection type: "
                            + Constant._networkReceiver.getNetworkConnectionTypeDescription(Constant
                            ._networkReceiver._intNetworkConnectionType));
        } else {
            CustomLog.i(TAG, "Consumer Web Socket Connected");
        }

    }

    @Override
    public void onConsumerWebSocketDisconnected() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CustomLog.i(TAG, "In MainActivity: onCreate");
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme);
        // Hide the action bar until the splash screen has finished.
        try {
            // The action bar is hidden until onFinishedSplashScreen shows it again; getActionBar
            // can return null, hence the caught NullPointerException.
            this.getActionBar().hide();
        } catch (NullPointerException e) {
            CustomLog.e(TAG, "Null pointer exception hiding action bar: " + e);
        }

        JalleVexUser.setTelephoneNumber(this);
        // Receiver for the pushback and leave notification actions.
        IntentFilter notificationFilter = new IntentFilter();
        notificationFilter.addAction(pushbackIntentAction);
        notificationFilter.addAction(leaveIntentAction);
        this.notificationReceiver = new MainActivityActionReceiver(this, notificationFilter);
        // From Android 13 (Tiramisu) the overload with a flags value is used; older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(notificationReceiver, notificationFilter, 4);
        } else {
            this.registerReceiver(notificationReceiver, notificationFilter);
        }

        // instance must be set before Startup.start, because the user-status sync started there
        // reaches this activity through instance.
        _application = (JalleVexApplication) getApplicationContext();
        instance = this;
        // Peer-server discovery, feature flags and the user-status sync (which reaches this
        // activity through instance).
        Startup.start(this);
        setContentView(R.layout.activity_main);
        networkLostLayout = (LinearLayout) findViewById(R.id.main_network_lost_layout);
        // The banner state is set from the current connection; networkConnected can also start the
        // blacklist check when the splash screen has not done it.
        ConnectivityManager conMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = conMgr.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {
            networkConnected();
        } else {
            networkDisconnected();
        }
        fragmentContainer = findViewById(R.id.fragment_container);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerTitle = this.getString(R.string.drawer_close);
        // The toggle is the drawer's listener, and onPostCreate and onConfigurationChanged forward
        // to it so the home icon matches the drawer state.
        drawerToggle = new MainDrawerToggle(this, MainActivity.this, drawerLayout);
        // Set the drawer toggle as the DrawerListener.
        drawerLayout.setDrawerListener(drawerToggle);

        navigationDrawerItems = getResources().getStringArray(R.array.navigation_drawer_items);
        ArrayList<String> navigationDrawerItemList = new ArrayList<String>();
        Collections.addAll(navigationDrawerItemList, navigationDrawerItems);

        if (!Constant.recommendFeatureAvailable(RECOMMEND_NAV_DRAWER)) {
            // Drop the last item (recommend) from the drawer.
            navigationDrawerItemList.remove(navigationDrawerItemList
                    .get(navigationDrawerItemList.size() - 1));
        }
        // The adapter picks each row's icon by position, so the order of
        // R.array.navigation_drawer_items decides which icon each item gets.
        NavigationDrawerArrayAdapter arrayAdapterNavigationDrawerItems = new NavigationDrawerArrayAdapter(
                this, navigationDrawerItemList);

        drawerList.setAdapter(arrayAdapterNavigationDrawerItems);

        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Until the consent flag is stored in the "consent" preferences the consent screen is
        // shown instead of the splash screen, so splashScreenFinished stays false and nearby
        // lookups wait for permission.
        SharedPreferences consentPreferences = getApplicationContext()
                .getSharedPreferences("consent", Context.MODE_PRIVATE);
        boolean sharedConsent = consentPreferences.getBoolean("consent_allow_collecting_phone_number", false);
        if (!sharedConsent) {
            // Show the consent screen if the user hasn't consented yet.
            if (consentScreenFragment == null) {
                CustomLog.i(TAG, "Creating and replacing new consent fragment");
                consentScreenFragment = ConsentScreenFragment.newInstance();
                this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, consentScreenFragment, "consentScreenFragment")
                        .commit();
            } else if (consentScreenFragment.isVisible()) {
                CustomLog.i(TAG, "Consent fragment visible, returning");
            } else if (consentScreenFragment.isAdded()) {
                CustomLog.i(TAG, "Popping back stack to consent fragment");
                if (!this.getSupportFragmentManager().popBackStackImmediate("consentScreenBackstack",
                        0)) {
                    CustomLog.i(TAG, "Replacing the settings fragment (not popped)");
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                            consentScreenFragment, "consentScreenFragment")
                            .setBreadCrumbTitle("consentScreenFragmentBreadcrumb")
                            .setBreadCrumbShortTitle("consentScreenFragment")
                            .addToBackStack("consentScreenBackstack").commit();
                }
            } else {
                CustomLog.i(TAG, "Replacing the settings fragment (not added)");
                this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        consentScreenFragment, "consentScreenFragment")
                        .setBreadCrumbTitle("consentScreenFragmentBreadcrumb")
                        .setBreadCrumbShortTitle("consentScreenFragment")
                        .addToBackStack("consentScreenBackstack").commit();
            }
        } else {
            // Initialize the splash screen
            startSplashScreen();
        }
    }

    @Override
    public void onDestroy() {
        CustomLog.i(TAG, "In MainActivity: onDestroy");
        this.clearReferences();
        if (Constant._networkReceiver != null) {
            try {
                // Unregistering can throw a RuntimeException, which is logged so the rest of the
                // teardown still runs.
                Constant._networkReceiver.unRegister(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
                CustomLog.e(TAG, "Runtime exception unregistering receiver");
            }
        }
        // Pairs with the registration in onCreate; clearReferences above has already removed the
        // location and web socket receivers.
        this.unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    public void onEntered(Long queueId, String pServer) {
        CustomLog.i(TAG, "onEntered queue " + queueId);
        // Records the queue in the user's list and shows the My Queues menu item before the queue
        // details are fetched; JoinQueueReceiver gets the queue id.
        JalleVexUser.addUserQueue(queueId, pServer);
        displayMyQueuesMenuItem(true);
        Kiosk.getQueues_Retrofit_Async(new JoinQueueReceiver(this, queueId), pServer,
                queueId.toString());
    }


    @Override
    public void onEnteredQueue(long queueId, boolean showUserQueues, boolean showQueue, String pServer, String spotDescription) {
        // Refreshes the location's queue list, if shown, so it reflects the join, then moves to
        // the queued or user queue screen and refreshes occupied queues for the server.
        QueueFragment queueFragment = (QueueFragment) this.getSupportFragmentManager()
                .findFragmentByTag("locationQueueFragment");
        if (queueFragment != null) {
            queueFragment.refreshQueueList();
        }
        this.onJoinedQueue(queueId, showUserQueues, showQueue);
        Kiosk.getOccupiedQueues(this, pServer);

    }

    @Override
    public void onExpired(Long queueId, String pServer) {
        CustomLog.i(TAG, "onExpired");
        // Handles each queue's expiry once. A queue already in the expired list is ignored.
        // Without a recorded expiry action the queue is marked and the summon screen shown.
        if (!JalleVexUser.getUserExpiredQueues().contains(queueId)) {
            Time expiredTime = (Time) JalleVexUser.getExpiredActions().get(queueId);
            if (expiredTime == null) {
                JalleVexUser.addExpiredQueue(queueId);
                CustomLog.i(TAG, "Starting summoned/expired from onExpired() call");
                this.onSummoned(queueId, pServer);
            } else {
                Time currentTime = new Time();
                currentTime.setToNow();
                long millisToExpiryClick = currentTime.toMillis(true) - expiredTime.toMillis(true);
                // An expiry within 30 seconds of the recorded expiry action is treated as a
                // duplicate. Example: action at 12:00:00 and event at 12:00:20 gives 20000 ms,
                // ignored; an event at 12:00:40 gives 40000 ms and shows the summon screen.
                if (millisToExpiryClick > 30 * 1000) {
                    JalleVexUser.addExpiredQueue(queueId);
                    CustomLog.i(TAG, "Starting summoned/expired from onExpired() call");
                    this.onSummoned(queueId, pServer);
                } else {
                    CustomLog.e(TAG,
                            "Probably a second unnecessary expired notification, doing nothing");
                }
            }
        }
    }

    @Override
    public void onFinishedConfirmationPage(long queueId) {
        CustomLog.i(TAG, "Finished confirmation page");
        // The page is found by the tag showConfirmationPage gave it, removed, and replaced by the
        // queued screen for the same queue.
        confirmationPageFragment = (ConfirmationPageFragment) this.getSupportFragmentManager()
                .findFragmentByTag("ConfirmationPageFragment");
        this.getSupportFragmentManager().beginTransaction().remove(confirmationPageFragment)
                .commit();
        showQueuedFragment(queueId);
    }


    @Override
    public void onFinishedSplashScreen() {
        CustomLog.i(TAG, "Finished splash screen");
        // Set before the state check, so nearby lookups may proceed even when nothing is shown
        // here.
        splashScreenFinished = true;
        if (isAfterOnSaveInstanceState) {
            CustomLog.i(TAG, "After saved instance state, not showing anything");
        } else {
            try {
                this.getActionBar().show();
            } catch (NullPointerException e) {
                CustomLog.e(TAG, "Null pointer exception showing action bar: " + e);
            }
            SplashScreenFragment splashScreenFragment = (SplashScreenFragment) this
                    .getSupportFragmentManager().findFragmentByTag("JalleVex SplashScreenFragment");
            if (splashScreenFragment != null && splashScreenFragment.isAdded()) {
                this.getSupportFragmentManager().beginTransaction().remove(splashScreenFragment)
                        .commit();
            }
            // Chooses the first screen: several queues show the user queue list, exactly one shows
            // its queued screen, appointments show the appointment list, known or finished nearby
            // locations show the location list, otherwise the radar screen with a nearby request.
            if (!JalleVexUser.getUserQueueList().isEmpty()) {
                if (JalleVexUser.getUserQueueList().size() > 1) {
                    userQueueFragment = QueueFragment.newInstance(true, false, false, 0L, null);
                    this.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, userQueueFragment, "userQueueFragment")
                            .addToBackStack("userQueueFragment").commit();
                } else {
                    // showQueuedFragment refuses to run while isStopped is true, so the flag is
                    // cleared first.
                    isStopped = false;
                    showQueuedFragment((Long) JalleVexUser.getUserQueueList().get(0));
                }
                // The first back press will then show the location list before the activity
                // closes.
                displayedLocationFragment = false;
            } else if (JalleVexUser.getAppointments().size() > 0) {
                showAppointmentFragment();
                displayedLocationFragment = false;
            } else if (Constant.getAllLocations()
                    .size() != 0 || NearbyLocations.getNearbyLocationsFinished()) {
                startLocationFragment();
            } else {
                showRadarFragment(false);
                getNearbyLocations(false);
            }
        }
    }

    @Override
    public void onForecastOverride(Long queueId, String pServer) {
        // A null id is ignored; otherwise the queued screen for the queue refreshes itself if it
        // exists.
        if (queueId != null) {
            QueuedFragment queuedFragment = (QueuedFragment) this.getSupportFragmentManager()
                    .findFragmentByTag(queueId.toString());
            if (queuedFragment != null) {
                queuedFragment.onRefresh();
            }
        }
    }

    @Override
    public void onJoinClicked(long queueId) {
    }

    @Override
    public void onJoinQueueClicked(long queueId, boolean useDemoServer) {
        CustomLog.i(TAG, "onJoinQueueClicked on queue " + queueId);
        // The queue must be in the cache, since its locationID is read without a null check.
        JalleVexQueue queue = Constant.getQueue(queueId);
        JalleVexLocation location = Constant.getLocation(queue.locationID);

        // Without a phone number, a dialog asks for it; the watcher formats the input with
        // PhoneNumberUtil and the button listener gets the queue and arguments to continue the
        // join.
        if (Constant._strTelephoneNumber == null) {
            LayoutInflater factory = LayoutInflater.from(this);
            final View phoneDialogView = factory.inflate(R.layout.enter_phone_dialog, null);
            EditText phoneNumberEdit = phoneDialogView.findViewById(R.id.enter_phone_dialog_phone_number);
            final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            phoneNumberEdit.addTextChangedListener(new MainPhoneTextWatcher(this,
                    phoneNumberEdit, phoneUtil));

            AlertDialog enterPhoneDialog = new AlertDialog.Builder(this).setView(phoneDialogView)
                    .setTitle(R.string.enter_phone_title).setPositiveButton(
                            R.string.enter_phone_button,
                            new JoinQueuePhoneDialogClickListener(this,
                                    phoneNumberEdit, queueId, useDemoServer, queue)).create();
            enterPhoneDialog.show();
        } else {
            // A missing location, then missing consumer fields, are fetched with a progress dialog
            // and a receiver holding the queue id and demo flag; only with both present is the
            // join form shown.
            if (location == null) {
                ProgressDialog progressDialog = Constant.getInterdeterminateProgressDialog(this);
                progressDialog.setTitle(this.getString(R.string.main_loading_queue_info));
                progressDialog.setCancelable(true);
                progressDialog.show();
                Kiosk.getLocations_Retrofit_Async(
                        new JoinQueueLocationReceiver(this, progressDialog, queueId, useDemoServer),
                        queue.server, Long.toString(queue.locationID)
                );
            } else if (location.consumerFields == null) {
                CustomLog.e(TAG,
                        "No consumer fields, displaying progress dialog then trying" + " again");
                ProgressDialog progressDialog = Constant.getInterdeterminateProgressDialog(this);
                progressDialog.setTitle(this.getString(R.string.main_loading_queue_info));
                progressDialog.setCancelable(true);
                progressDialog.show();
                Kiosk.getConsumerFields_Retrofit_Async(queue.server, queue.locationID,
                        new ConsumerFieldsJoinReceiver(this, progressDialog, queueId, useDemoServer));
            } else {
                // Tag "join_dialog" is looked up by showCustomKioskScreen, and back stack name
                // "join" is popped inclusively by onJoinedQueue.
                JoinDialog joinDialog = JoinDialog.newInstance(queueId, useDemoServer);
                this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, joinDialog, "join_dialog")
                        .addToBackStack("join").commit();
            }
        }
    }

    public void onJoinedQueue(long queueId, boolean showUserQueues, boolean showQueue) {
        // Does nothing while paused. Popping "join" inclusively removes the join form and every
        // entry above it before the next screen is shown.
        if (!isPaused) {
            // pop back to queue screen, removing join dialog
            instance.getSupportFragmentManager().popBackStack("join", FragmentManager.POP_BACK_STACK_INCLUSIVE);

            if (showQueue) {
                instance.showQueuedFragment(queueId);
            } else {
                JalleVexQueue queue = Constant.getQueue(queueId);
                if (queue != null) {
                    JalleVexLocation location = Constant.getLocation(queue.locationID);
                    // When the location's kiosk supports a confirmation page, it is requested with
                    // the server's session id and the reply goes to ConfirmationReceiver for this
                    // queue.
                    if (location != null && location.kioskInfo != null && location.kioskInfo.supportsConfirmationPage) {
                        String server = location.server;
                        Kiosk.getConfirmation(server, location.id, Constant.mapServerHostnameToSessionID.get(server), new ConfirmationReceiver(this, queueId));
                    }
                }
                if (showUserQueues) {
                    instance.showUserQueueFragment();
                } else {
                    instance.showQueuedFragment(queueId);
                }
            }
        }
    }

    @Override
    public void onLocationUpdate(Location location, Location oldLocation) {
        // Compared with >=, so a move of exactly the threshold distance already triggers a new
        // nearby request.
        double redoNearbyLocationsMinimumDistanceMeters = Constant.MINIMUM_DISTANCE_MOVED_TO_REFRESH_NEARBY_MERCHANT_LOCATIONS_FROM_SERVER_METERS;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // If we don't know where we were before, do the request.
        if (oldLocation != null) {
            if (locationSectionFragment != null) {
                locationSectionFragment.updateLocationsDistance();
            }
            if (cachedLatitude != null && cachedLongitude != null) {
                double displacement = Constant.distanceBetweenGeographicPointsMeters(
                        cachedLatitude, cachedLongitude, latitude, longitude);
                if (displacement >= redoNearbyLocationsMinimumDistanceMeters) {
                    // Clearing the asked flags lets every server be asked again for the new area.
                    PeerServers.clearAskedForLocations();
                    CustomLog.i(TAG, "Location update getNearbyLocations(false) -- previous location available");
                    getNearbyLocations(false);
                }
            }
        } else {
            // First fix: the flags are cleared and this fix is used directly, since there is
            // nothing to compare it with.
            PeerServers.clearAskedForLocations();
            CustomLog.i(TAG, "Location update getNearbyLocations(false)");
            getNearbyLocations(location, false);
        }
    }

    public void onMadeAppointment(String confirmationId, String email, long queueId) {
        // A confirmation email is requested only when an email was given and the cached queue has
        // a stored user email; the receiver gets the device language.
        if (email != null) {
            JalleVexQueue queue = Constant.getQueue(queueId);
            if (queue != null && queue.userEmail != null) {
                String language = Locale.getDefault().getLanguage();
                AppointmentService.confirmationEmail(confirmationId, email, language,
                        new ConfirmationEmailDialogReceiver(this, language));
            }
        }
        // Pops the select screen and everything above it, then shows the appointment list.
        instance.getSupportFragmentManager().popBackStack("appointmentSelect", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        instance.showAppointmentFragment();
    }

    @Override
    public void onMerchantLocationClicked(JalleVexLocation location) {
        CustomLog.i(TAG, MessageFormat
                .format("Merchant Location clicked with name {0} and id {1}", location.name,
                        location.id));

        // Opens the queue tabs for the location in place of the current screen, with an unnamed
        // back stack entry so back returns to the list.
        QueueListTabsFragment queueListTabsFragment = QueueListTabsFragment
                .newInstance(location.id, location.server);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, queueListTabsFragment, "queueListTabsFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void onMerchantLocationClickedAppointment(JalleVexLocation location) {
        CustomLog.i(TAG, "Starting location fragment");
        // LocationFragment reads the location id from the "locationID" argument; it is tagged
        // "location".
        Bundle args = new Bundle();
        args.putLong("locationID", location.id);

        LocationFragment locationFragment = new LocationFragment();
        locationFragment.setArguments(args);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, locationFragment, "location");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onMoved(Long fromQueueId, Long toQueueId, String pServer) {
        CustomLog.i(TAG, "Moved from queue " + fromQueueId + " to " + toQueueId);
        JalleVexQueue toQueue = Constant.getQueue(toQueueId);

        // An unknown destination queue is fetched with QueueMovedReceiver; a known one is named in
        // a dialog right away. Occupied queues are refreshed either way with a receiver that gets
        // both queue ids.
        if (toQueue == null) {
            Kiosk.getQueues_Retrofit_Async(new QueueMovedReceiver(this), pServer,
                    toQueueId.toString());
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.main_moved_title)
                    .setMessage(this.getString(R.string.main_moved_message,
                            toQueue.getDescription())).setCancelable(true).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
        Kiosk.getOccupiedQueues(new QueueMovedOccupiedQueuesReceiver(this, fromQueueId, toQueueId), pServer);
    }

    // Remember which notification the user clicked; it is handled in onResume.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CustomLog.i(TAG, "onNewIntent");
        Bundle eventInfo = intent.getExtras();

        if (eventInfo != null) {
            // Most types only store the type and the cached queue, which may be null, for onResume
            // to act on.
            String notificationTypeInternal = eventInfo.getString("notification_type");
            if (notificationTypeInternal != null) {
                if (notificationTypeInternal.equals("summoned")) {
                    CustomLog.i(TAG, "User clicked on summoned notification");
                    notificationType = notificationTypeInternal;
                    notificationQueue = Constant.getQueue(eventInfo.getLong("notification_queue"));
                } else if (notificationTypeInternal.equals("arrived")) {
                    CustomLog.i(TAG, "User clicked on arrived notification");
                    notificationType = notificationTypeInternal;
                    notificationQueue = Constant.getQueue(eventInfo.getLong("notification_queue"));
                    // For "arrived" a queue missing from the cache is built from the extras and
                    // cached, so onResume can use its id and server.
                    if (notificationQueue == null) {
                        CustomLog.i(TAG, "Did not have queue information for queue "
                                + eventInfo.getLong("notification_queue"));
                        notificationQueue = new JalleVexQueue();
                        notificationQueue.id = eventInfo.getLong("notification_queue");
                        notificationQueue.server = eventInfo.getString("notification_server");
                        notificationQueue.description = eventInfo
                                .getString("notification_queue_description");
                        Constant.addQueue(notificationQueue);
                    }
                } else if (notificationTypeInternal.equals("frontofline")) {
                    CustomLog.i(TAG, "User clicked on front of the line notification");
                    notificationType = notificationTypeInternal;
                    notificationQueue = Constant.getQueue(eventInfo.getLong("notification_queue"));
                } else if (notificationTypeInternal.equals("entered")) {
                    CustomLog.i(TAG, "User clicked on entered notification");
                    notificationType = notificationTypeInternal;
                    notificationQueue = Constant.getQueue(eventInfo.getLong("notification_queue"));
                } else if (notificationTypeInternal.equals("moved")) {
                    CustomLog.i(TAG, "User clicked on moved notification");
                    notificationType = notificationTypeInternal;
                    notificationQueue = Constant.getQueue(eventInfo.getLong("notification_queue"));
                } else if (notificationTypeInternal.equals("pushback")) {
                    CustomLog.i(TAG, "User pushed back from notification");
                    JalleVexQueue queue = Constant.getQueue(eventInfo.getLong("notification_queue"));
                    if (queue != null) {
                        PushBackListener timeListener = new PushBackListener(this, queue);
                        String server = queue.server;
                        int minutes = 20;
                        Kiosk.pushBack_Retrofit_Async(timeListener, server,
                                Constant._mapServerHostnameToWSSID.get(server),
                                Long.toString(queue.id),
                                WebSocket.instance(queue.server).consumerSessionId, minutes);
                    } else {
                        CustomLog.e(TAG, "Push back attempt failed, null queue");
                    }
                } else if (notificationTypeInternal.equals("expired")) {
                    CustomLog.i(TAG, "User clicked on expired notification");
                    notificationType = notificationTypeInternal;
                    notificationQueue = Constant.getQueue(eventInfo.getLong("notification_queue"));
                } else if (notificationTypeInternal.equals("appointment")) {
                    CustomLog.i(TAG, "User clicked on appointment notification");
                    notificationType = notificationTypeInternal;
                }
            }
            // getLong returns 0 for a missing key, so 0 means no suggestion; a known location
            // opens its queue list and the search item is hidden.
            long locationSuggestionId = eventInfo.getLong("LOCATION_SUGGESTION");
            if (locationSuggestionId != 0) {
                final JalleVexLocation location = Constant.getLocation(locationSuggestionId);
                if (location != null) {
                    onMerchantLocationClicked(location);
                    if (searchView != null) {
                        setDisplaySearchMenuItem(false);
                    }
                } else {
                    CustomLog.i(TAG, "Null location from suggestion");
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_appointments:
                CustomLog.i(TAG, "Starting appointment fragment from menu item");
                showAppointmentFragment();
                return true;
            case R.id.menu_disable_demo:
                CustomLog.i(TAG, "Menu button used to disable demo mode");
                AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(
                        R.string.menu_disable_demo_warning).setPositiveButton(
                        R.string.menu_disable_demo_disable_button,
                        new DisclaimerClickListener(2)
                ).setNegativeButton(R.string.queued_cancel,
                        new DisclaimerClickListener(1)
                ).create();
                alertDialog.show();
                return true;
            case R.id.menu_my_queues:
                CustomLog.i(TAG, "User selection the 'my queues' menu item");
                showUserQueueFragment();
                return true;

            default:
                // The drawer toggle gets the remaining items first, so the home button opens and
                // closes the drawer.
                if (drawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        CustomLog.i(TAG, "In MainActivity: onPause");
        super.onPause();
        // Set after super.onPause; onResume clears it again.
        isPaused = true;
    }

    @Override
    public void onPeopleInFrontOfMeUpdated(Long queueId, Integer peopleInLine, Integer duration,
                                           String units) {
        CustomLog.i(TAG, "People in line was updated");
        JalleVexQueue queue = Constant.getQueue(queueId);
        if (queue != null) {
            // The wait info is created on first use; the count is stored as a string and setValue
            // is called after duration and units are set.
            if (queue.userWaitInfo == null) {
                queue.userWaitInfo = new Kiosk.WaitInfo();
                queue.userWaitInfo.wTime = new Kiosk.waitTime();
            }
            queue.userWaitInfo.peopleInLine = peopleInLine.toString();
            queue.userWaitInfo.queueId = queueId;
            queue.userWaitInfo.wTime.duration = duration;
            queue.userWaitInfo.wTime.units = units;
            queue.userWaitInfo.wTime.setValue();
            Constant.updateQueue(queue);
            // Both the user queue list and the queued screen for this queue are refreshed from the
            // updated cache.
            QueueFragment queueFragment = (QueueFragment) this.getSupportFragmentManager()
                    .findFragmentByTag("userQueueFragment");
            if (queueFragment != null) {
                queueFragment.refreshQueueList();
            }
            // Refresh queued fragment
            QueuedFragment queuedFragment = (QueuedFragment) this.getSupportFragmentManager()
                    .findFragmentByTag(queueId.toString());
            if (queuedFragment != null) {
                queuedFragment.refreshQueueInfo();
            }
            // Full wait info is then fetched; the receiver gets the queued fragment found above,
            // which may be null.
            Kiosk.getQueueWaitInfo_Retrofit_Async(
                    new QueuedFragmentWaitInfoReceiver(queuedFragment), queue.server,
                    Long.toString(queue.id)
            );
        } else {
            CustomLog.e(TAG, "PeopleInFront updated, but we don't have queue info");
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the toggle after the activity's state has been restored, so the icon matches an
        // open or closed drawer.
        drawerToggle.syncState();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu is cleared and inflated again on each call, so every invalidation from the
        // static setters rebuilds all items from the current flags.
        menu.clear();
        getMenuInflater().inflate(R.menu.activity_main, menu);

        MenuItem myQueuesMenuItem = menu.findItem(R.id.menu_my_queues);
        myQueuesMenuItem.setVisible(displayMyQueuesMenuItem);

        MenuItem appointmentsMenuItem = menu.findItem(R.id.menu_appointments);
        appointmentsMenuItem.setVisible(displayAppointmentsMenuItem);

        MenuItem disableDemoMenuItem = menu.findItem(R.id.menu_disable_demo);
        disableDemoMenuItem.setVisible(Constant.demoModeEnabled);

        MenuItem item = menu.findItem(R.id.menu_item_share);
        item.setVisible(displaySharingMenuItem);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setVisible(displaySearchMenuItem);

        // Recommend
        boolean showRecommend =
                Constant.recommendFeatureAvailable(RECOMMEND_ACTION_BAR) && displayRecommendMenuItem;
        MenuItem recommendMenuItem = menu.findItem(R.id.menu_recommend);
        recommendMenuItem.setVisible(showRecommend);
        if (showRecommend) {
            recommendMenuItem.setOnMenuItemClickListener(new RecommendMenuItemListener(this));
        }

        // The share provider gets a plain text intent; the text includes sharingDescription when
        // it is set.
        if (displaySharingMenuItem) {
            MenuItem shareMenuItem = menu.findItem(R.id.menu_item_share);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            if (sharingDescription != null) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, this
                        .getString(R.string.main_social_share, sharingDescription));
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        this.getString(R.string.main_social_share_no_description));
            }
            ShareActionProvider myShareActionProvider = (ShareActionProvider) shareMenuItem
                    .getActionProvider();
            if (myShareActionProvider != null) {
                myShareActionProvider.setShareIntent(shareIntent);
            }
        }
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        // searchView is taken from the freshly inflated item each time, so the field always refers
        // to the current menu's view.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        // When search is shown, the view is bound to SearchActivity's searchable info and given
        // listeners; when hidden, the query is cleared and the view collapsed.
        if (displaySearchMenuItem) {
            ComponentName cn = new ComponentName(getApplicationContext(), SearchActivity.class);
            SearchableInfo info = searchManager.getSearchableInfo(cn);

            CustomLog.i(TAG, "CNS: " + cn);
            CustomLog.i(TAG, "SearchableInfo: " + info);
            searchView.setSearchableInfo(info);
            searchView.setIconifiedByDefault(true);

            searchView.setOnSearchClickListener(new AboutLogoClickListener(this, 4));
            searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
            searchView.setOnCloseListener(new SearchCloseListener(this));

        } else {
            searchView.setQuery("", false);
            searchView.setIconified(true);
        }

        return true;
    }

    @Override
    public void onPushback(Long queueId) {
        boolean alreadyPushedBack = false;
        JalleVexQueue queue = Constant.getQueue(queueId);
        // A push back within 60 seconds of the last recorded one is treated as already handled.
        // Example: last at 10:00:00 and event at 10:00:30 gives 30000 ms, less than 60000, so
        // nothing is refreshed. A non-null list is expected to hold at least one time.
        if (queue != null && queue.pushBackTimes != null) {
            Time previousPushbackTime = queue.pushBackTimes.get(queue.pushBackTimes.size() - 1);
            Time currentTime = new Time();
            currentTime.setToNow();
            long millisSincePushback = currentTime.toMillis(false) - previousPushbackTime
                    .toMillis(false);
            if (millisSincePushback < 60 * 1000) {
                alreadyPushedBack = true;
            }
        }

        if (!alreadyPushedBack) {
            // Otherwise the queued screen refreshes, and the summon screen rechecks the status
            // when it is visible for this queue.
            QueuedFragment queuedFragment = (QueuedFragment) this.getSupportFragmentManager()
                    .findFragmentByTag(queueId.toString());
            if (queuedFragment != null) {
                queuedFragment.onRefresh();
            }

            if (summonFragment != null && summonFragment.getQueueId() == queueId
                    && summonFragment.isVisible()) {
                summonFragment.checkUserQueueStatus();
            }
        }
    }

    @Override
    public void onQueueClicked(long queueId) {
        showQueuedFragment(queueId);
    }

    @Override
    public void onQueueLeft(final long queueId) {
        CustomLog.i(TAG, "User clicked on leave queue");
        JalleVexQueue queue = Constant.getQueue(queueId);
        if (queue != null) {
            Kiosk.getOccupiedQueues(this, queue.server);
        }
    }

    @Override
    public void onQueuesReceived(String pServer, Long locationID, List<JalleVexQueue> queueVector) {
        CustomLog
                .i(TAG, "Received queues for location " + locationID + "on server " + pServer);

        // A new location queue fragment is created for each reply and pushed with an unnamed
        // entry; the static QueueFragment.locationID is set and the list refreshed on the new
        // instance right after the commit is scheduled.
        locationQueueFragment = QueueFragment
                .newInstance(false, true, false, locationID, pServer);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, locationQueueFragment, "locationQueueFragment");
        transaction.addToBackStack(null);
        transaction.commit();

        QueueFragment.locationID = locationID;
        locationQueueFragment.refreshQueueList();
    }

    @Override
    public void onReceivedNearbyLocation(String pServer, JalleVexLocation nearbyLocation) {
        // A null location is ignored while requests are still running; after they finish, a null
        // still refreshes the list and can replace the radar screen.
        if (nearbyLocation != null) {
            CustomLog.i(TAG, "Received nearby location from " + pServer);
        } else {
            CustomLog.e(TAG, "Received a null location from " + pServer);
            if (!NearbyLocations.getNearbyLocationsFinished()) {
                CustomLog.e(TAG, "Null location, plus haven't finished receiving locations.. return");

                return;
            }
        }

        // Once locations arrive, the list is refreshed and a visible radar screen gives way to the
        // location list.
        if (locationSectionFragment != null) {
            locationSectionFragment.updateLocations();
        }

        Fragment radarFragment = this.getSupportFragmentManager().findFragmentByTag("radarFragment");
        if (radarFragment != null && radarFragment.isVisible()) {
            this.startLocationFragment();
        }
    }

    @Override
    public void onReceivedOccupiedQueues(String pServer, List<Long> occupiedQueues) {
        CustomLog.i(TAG,
                "MainActivity:onReceivedOccupiedQueues - Received response to " + "getting occupied queues");
        for (int ii = 0; ii < occupiedQueues.size(); ii++) {
            Long queueID = occupiedQueues.get(ii);
            CustomLog.i(TAG, MessageFormat
                    .format("MainActivity:onReceivedOccupiedQueues - The user is in the queue with id {0}",
                            queueID));
        }

        // The ids are logged and passed to the location queue fragment when one has been created.
        if(locationQueueFragment != null) {
            locationQueueFragment.onReceivedOccupiedQueues(pServer, occupiedQueues);
        }
    }


    @Override
    public void onReceivedTransactionTypes(List<TransactionType> transactionTypes) {
        CustomLog.i(TAG, "Received response to getting queue transaction types");
        // Only logs the types, numbering them from 1.
        for (int i = 0; i < transactionTypes.size(); i++) {
            TransactionType transactionType = transactionTypes.get(i);
            CustomLog.i(TAG,
                    MessageFormat.format("Transaction #{0} has name {1} and description {2} "
                                    + "and id {3}", i + 1, transactionType.name,
                            transactionType.description, transactionType.id)
            );
        }
    }

    @Override
    public void onReceivedWSSID(String server, String wssid) {
        // A null WSSID is ignored. Otherwise the nearby lookup is retried now that this server can
        // be asked, and occupied queues are requested when the phone number is known.
        if (wssid != null) {
            CustomLog.i(TAG,
                    "In MainActivity:onReceivedWSSID. WSSID is" + wssid + " for server " + server);
            CustomLog.i(TAG, "onReceivedWSSID getNearbyLocations(false)");
            this.getNearbyLocations(false);

            if (Constant._strTelephoneNumber != null) {
                Kiosk.getOccupiedQueues(this, server);
            }
        }
    }

    @Override
    public void onReceviedNearbyLocations(List<JalleVexLocation> nearbyLocations) {
        CustomLog.i(TAG, "Received nearby locations");
        if (locationSectionFragment != null) {
            locationSectionFragment.updateLocations();
        }

        Fragment radarFragment = this.getSupportFragmentManager().findFragmentByTag("radarFragment");
        if (radarFragment != null && radarFragment.isVisible()) {
            this.startLocationFragment();
        }
    }


    @Override
    public void onRemovedFromQueue(Long queueId, String msg) {
        CustomLog.i(TAG, "MainActivity:onRemovedFromQueue");
        // The queue is dropped from the user's list before the occupied queues of its server are
        // refreshed.
        JalleVexUser.removeUserQueue(queueId);
        JalleVexQueue queue = Constant.getQueue(queueId);
        if (queue != null) {
            String server = queue.server;
            CustomLog.i(TAG, "The queue we were removed from was from server: " + server);
            Kiosk.getOccupiedQueues(this, server);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CustomLog.i(TAG, "Response to requesting permissions was: " + requestCode);

        // Request codes: 0 location (from askForLocationPermission), 1 storage for saving the
        // confirmation page, 2 storage for osmdroid, 3 the two permissions for taking a photo. A
        // cancelled request has empty result arrays and takes the denied branch.
        switch (requestCode) {
            case 0: // Location
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomLog.i(TAG, "Successfully got location permissions");
                    this.getNearbyLocations(true);
                } else {
                    CustomLog.e(TAG, "User denied permissions");
                    // onResume sees this flag and swaps the radar screen for the location list.
                    locationPermissionDenied = true;
                }
                return;
            case 1: // External storage
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomLog.i(TAG, "Successfully got write external storage permission");
                    if (confirmationPageFragment != null) {
                        confirmationPageFragment.saveConfirmation();
                    } else {
                        JalleVexApplication.logException(new RuntimeException("Null confirmation page "
                                + "fragment"));
                    }
                } else {
                    CustomLog.e(TAG, "User denied permissions");
                }
                return;

            case 2: // External storage for osmdroid
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomLog.i(TAG,
                            "Successfully got write external storage permission for osmdroid");
                } else {
                    CustomLog.e(TAG, "User denied write permissions for osmdroid");
                }
                return;

            case 3:
                boolean granted = false;
                // Both results must be granted; with one granted and one denied, TakePhoto is told
                // the request was denied.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
                if (granted) {
                    CustomLog.i(TAG, "Successfully got permissions to take a photo");
                    TakePhoto.permissionsRequestAccepted(this);
                } else {
                    CustomLog.e(TAG, "User denied permissions to take a photo");
                    TakePhoto.permissionsRequestDenied();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared first, so the fragment changes made below are allowed.
        isPaused = false;
        isAfterOnSaveInstanceState = false;
        CustomLog.i(TAG, "In MainActivity: on Resume");
        _application.setCurrentActivity(this);

        // Listen for location updates
        MyLocationListener.instance().addEventReceiver(this);
        // The network receiver is shared through Constant; an existing one is pointed at this
        // activity instead of creating a second.
        if (Constant._networkReceiver != null) {
            Constant._networkReceiver.eventReceiver = this;
        } else {
            Constant._networkReceiver = new NetworkReceiver(this, this);
        }
        // Reconnect any web-sockets
        if (Constant._strTelephoneNumber != null) {
            Set<String> cachedPeerServers = PeerServers.getCachedPeerServers(this);
            for (String server : cachedPeerServers) {
                ConsumerService.getQueueSpots(server, null);
            }
            for (String server : Constant.getNearbyLocationAndQueuedServers()) {
                CustomLog.i(TAG, "Reconnecting websocket for server " + server);
                WebSocket.instance(server);
            }
        }
        // The receiver list is shared by every socket, so this registers for the sockets created
        // just above and for those started later. clearReferences removes it on stop.
        WebSocket.addEventReceiver(this);

        if (notificationType != null) {
            // "arrived" has no null check because onNewIntent builds and caches a placeholder
            // queue for that type.
            if (notificationType.equals("arrived")) {
                onArrivedOnQueue(notificationQueue.id, null, notificationQueue.server);
            } else if (notificationType.equals("summoned") && notificationQueue != null) {
                onSummoned(notificationQueue.id, notificationQueue.server);
            } else if (notificationType.equals("expired") && notificationQueue != null) {
                // An expired click marks the queue expired if needed and then shows the summon
                // screen, the same path onExpired takes.
                if (!JalleVexUser.getUserExpiredQueues().contains(notificationQueue.id)) {
                    JalleVexUser.addExpiredQueue(notificationQueue.id);
                }
                CustomLog.i(TAG, "Starting summoned/expired from notification click");
                this.onSummoned(notificationQueue.id, notificationQueue.server);
            } else if (notificationType
                    .equals("entered") || notificationType.equals("frontofline")) {
                if (notificationQueue != null) {
                    showQueuedFragment(notificationQueue.id);
                } else {
                    // Without the queue, occupied queues are requested from every cached server
                    // instead.
                    Set<String> cachedPeerServers = PeerServers
                            .getCachedPeerServers(this);
                    for (String pServer : cachedPeerServers) {
                        Kiosk.getOccupiedQueues(this, pServer);
                    }
                }
            } else if (notificationType.equals("moved")) {
                if (notificationQueue != null) {
                    showQueuedFragment(notificationQueue.id);
                }
            } else if (notificationType.equals("appointment")) {
                showAppointmentFragment();
            }
            // Reset so each notification click is handled once.
            notificationType = null;
            notificationQueue = null;
        }

        if (leaveQueuedFragmentID != null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(leaveQueuedFragmentID);
            if (fragment != null) {
                CustomLog.i(TAG, "Removing the queued fragment for queue " + leaveQueuedFragmentID);
                fragmentManager.beginTransaction().remove(fragment).commit();
                fragmentManager.popBackStack();
                // When one entry is left after removing the queued screen, the radar screen is
                // shown.
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    showRadarFragment(true);
                }
            }
            leaveQueuedFragmentID = null;
        }

        // The radar screen is replaced by the location list when permission was refused or
        // locations are already known; otherwise the location list is shown only when the
        // container is empty.
        if ((locationPermissionDenied || (radarFragment != null
                && radarFragment.isVisible() && Constant.getAllLocations().size() > 0))) {
            locationPermissionDenied = false;
            CustomLog.i(TAG, "Attempting to remove the radar fragment");
            radarFragment = (RadarFragment) this.getSupportFragmentManager()
                    .findFragmentByTag("radarFragment");
            if (radarFragment != null) {
                CustomLog.i(TAG, "Removing the radar fragment");
                this.getSupportFragmentManager().beginTransaction().remove(radarFragment).commit();
            }
            this.startLocationFragment();
        } else {
            if (fragmentContainer.getChildCount() == 0) {
                this.startLocationFragment();
            }
        }

        // Show the crash report consent dialog if we haven't asked yet.
        if (Constant.needUserConsent(this) && !Constant.crashReportStateSet(this)) {
            AlertDialog.Builder crashReportBuilder = new AlertDialog.Builder(this)
                    .setTitle(R.string.main_crash_report_title)
                    .setMessage(R.string.main_crash_report_message)
                    .setPositiveButton(R.string.main_crash_report_positive,
                            new CrashReportConsentListener(this, 1)
                    ).setNegativeButton(R.string.main_crash_report_negative,
                            new CrashReportConsentListener(this, 0)
                    );
            crashReportBuilder.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Set after super.onSaveInstanceState and cleared in onResume; fragment-changing methods
        // test it first.
        isAfterOnSaveInstanceState = true;
        CustomLog.i(TAG, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping removes this activity's receivers and then closes web sockets no longer in use.
        isStopped = true;
        clearReferences();

        // Disconnect unused web-sockets
        WebSocket.removeUnusedWebsockets();
    }


    @Override
    public void onSummoned(Long queueId, String pServer) {
        CustomLog.i(TAG, "Was summoned");
        NotificationManager manager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        JalleVexQueue queue = Constant.getQueue(queueId);
        // Both the queue and its location must be cached; either missing is fetched first with a
        // callback that gets the queue id and server, and the method returns.
        if (queue == null) {
            CustomLog.i(TAG, "Requesting queue info before displaying summoned screen");
            Kiosk.getQueues_Retrofit_Async(
                    new SummonedQueuesCallback(this, queueId, pServer), pServer, queueId.toString());
            return;
        }
        JalleVexLocation location = Constant.getLocation(queue.locationID);
        if (location == null) {
            Kiosk.getLocations_Retrofit_Async(
                    new SummonedLocationCallback(this, queueId, pServer), pServer,
                    Long.toString(queue.locationID));
            return;
        }
        // Make sure a web socket exists for the server
        WebSocket.instance(pServer);
        final long mQueueId = queueId;

        CustomLog.i(TAG, "Showing summon fragment for queue " + mQueueId);
        // After onSaveInstanceState the summons is only logged, since showing a dialog fragment
        // then would throw IllegalStateException.
        if (isAfterOnSaveInstanceState) {
            CustomLog.e(TAG, "Not doing anything since it's after onSavedInstanceState");
        } else {
            // A new summon screen is shown when none exists, when it belongs to another queue, or
            // when it is not visible; a visible one for the same queue only rechecks the status,
            // and only when the queue has expired.
            if (summonFragment == null) {
                CustomLog.i(TAG, "Creating new summon fragment");
                showSummonFragment(mQueueId, pServer);
            } else if (summonFragment.getQueueId() != mQueueId) {
                CustomLog.i(TAG, "Previously created summon fragment does not match queue id");
                showSummonFragment(mQueueId, pServer);
            } else if (summonFragment.isVisible()) {
                CustomLog.i(TAG, "Summon fragment already visible");
                if (JalleVexUser.getUserExpiredQueues().contains(queueId)) {
                    summonFragment.checkUserQueueStatus();
                }
            } else {
                CustomLog.i(TAG, "Summon fragment created but not visible");
                showSummonFragment(mQueueId, pServer);
            }
        }
    }

    @Override
    public void onUnconfirm(Long queueId) {
        CustomLog.i(TAG, "User unconfirmed on queue " + queueId);
        JalleVexQueue queue = Constant.getQueue(queueId);
        if (queue != null) {
            // Mirrors onConfirm: the cached queue is marked unconfirmed and a summon screen for
            // this queue is told.
            queue.confirmed = false;
            Constant.updateQueue(queue);
        }

        if (summonFragment != null && summonFragment.getQueueId() == queueId) {
            summonFragment.onUnconfirm(queueId);
        }
    }


    @Override
    public void onUpdate(Long queueId) {
        CustomLog.i(TAG, "Update for queue " + queueId);
        // Refreshes the queued screen for the queue and rechecks a visible summon screen for the
        // same queue.
        QueuedFragment queuedFragment = (QueuedFragment) this.getSupportFragmentManager()
                .findFragmentByTag(queueId.toString());
        if (queuedFragment != null) {
            queuedFragment.onRefresh();
        }

        if (summonFragment != null && summonFragment.getQueueId() == queueId
                && summonFragment.isVisible()) {
            summonFragment.checkUserQueueStatus();
        }
    }

    public void resetNavigationDrawerTitle() {
        // Resets the action bar title to the drawer_close string, with the demo suffix when demo
        // mode is on.
        this.setNavigationDrawerTitle(this.getString(R.string.drawer_close));
    }

    public void setActionBarBackground(String color) {
        // A null or empty color falls back to dark gray "#222222"; a malformed string makes
        // Color.parseColor throw IllegalArgumentException.
        if (color == null || color.isEmpty()) {
            color = "#222222";
        }
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
        } else {
            CustomLog.e(TAG, "Couldn't reset drawer background, null action bar");
        }
    }

    public void setNavigationDrawerTitle(String title) {
        drawerTitle = title;
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            // The suffix is appended only when the action bar exists; drawerTitle keeps the
            // unsuffixed title otherwise.
            if (Constant.demoModeEnabled) {
                drawerTitle += " " + this.getString(R.string.drawer_demo_mode);
            }
            actionBar.setTitle(drawerTitle);
        } else {
            CustomLog.e(TAG, "Couldn't set drawer title, null action bar");
        }
    }

    @Override
    public void showConfirmationPage(long queueId) {
        CustomLog.i(TAG, "User clicked on view confirmation");
        JalleVexQueue mQueue = Constant.getQueue(queueId);
        // The page is added over the current screen, without a back stack entry, only when the
        // cached queue holds a confirmation page bundle; onFinishedConfirmationPage removes it by
        // tag.
        if (mQueue != null && mQueue.confirmationPageBundle != null) {
            confirmationPageFragment = new ConfirmationPageFragment();
            confirmationPageFragment.setArguments(mQueue.confirmationPageBundle);
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, confirmationPageFragment,
                            "ConfirmationPageFragment").commit();
        }
    }

    public void startLocationFragment() {
        // Refuses while stopped or after state saving, and displayedLocationFragment is then left
        // unchanged.
        if (isStopped || isAfterOnSaveInstanceState) {
            CustomLog.e(TAG, "Activity stopped, not starting location fragment");
        } else {
            if (locationSectionFragment == null) {
                CustomLog.i(TAG, "Creating and replacing new location section fragment");
                locationSectionFragment = new LocationSectionFragment(this);
                FragmentTransaction transaction = this.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, locationSectionFragment, "locationFragment")
                        .setBreadCrumbTitle("locationFragmentBackstack2")
                        .setBreadCrumbShortTitle("locationFragmentBackstack2");
                // The new location list is pushed onto the back stack only when another first
                // screen was shown; commitAllowingStateLoss lets the commit go through even if
                // state is saved before it runs.
                if (!displayedLocationFragment) {
                    transaction.addToBackStack("lsfBS2");
                }
                transaction.commitAllowingStateLoss();
            } else {
                CustomLog.i(TAG, "Location fragment already created");
                locationSectionFragment.updateLocations();
                if (locationSectionFragment.isVisible()) {
                    CustomLog.i(TAG, "Location section fragment already visible, returning");
                    return;
                } else {
                    // An attached but hidden list is popped back to; when nothing is popped, it is
                    // put back with a replace under the back stack name "lsfBS1".
                    boolean popped = false;
                    if (locationSectionFragment.isAdded()) {
                        CustomLog.i(TAG, "Popping back stack to location section fragment");
                        popped = this.getSupportFragmentManager()
                                .popBackStackImmediate(locationSectionFragment.getId(), 0);
                    }
                    if (!popped) {
                        CustomLog.i(TAG, "Replacing the location section fragment (not popped)");
                        this.getSupportFragmentManager().beginTransaction().replace(
                                R.id.fragment_container, locationSectionFragment, "locationFragment")
                                .setBreadCrumbTitle("locationFragmentBackstack3")
                                .setBreadCrumbShortTitle("locationFragmentBackstack3")
                                .addToBackStack("lsfBS1").commit();
                    }
                }
            }

            // Marks the location list as shown; the early return for a visible list skips this
            // line.
            displayedLocationFragment = true;
        }
    }

    @Override
    public void startRecommend(String label) {
        CustomLog.i(TAG, "User clicked on the recommend bottom notification");
        showRecommendFragment(label);
    }

    public void startSplashScreen() {
        SplashScreenFragment splashScreenFragment = new SplashScreenFragment();
        // The splash screen is not on the back stack; onFinishedSplashScreen finds it by this tag
        // to remove it.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                splashScreenFragment, "JalleVex SplashScreenFragment").commit();
    }

    @Override
    public void networkConnected() {
        // The null checks cover calls that come before the layout is set.
        if (networkLostLayout != null) {
            networkLostLayout.setVisibility(View.GONE);
        }
        // When the splash screen did not check the blacklist, the first default peer server is
        // asked here and BlacklistVersionReceiver gets the reply.
        if (!SplashScreenFragment.checkIfBlacklisted) {
            CustomLog.i(TAG, "Splash screen didn't check for updates, so checking here");
            String defaultServer = BuildConfig.DEFAULT_PEER_SERVERS[0];
            Kiosk.getBlacklist_Retrofit_Async(defaultServer,
                    new BlacklistVersionReceiver(MainActivity.this));
        }
    }

    @Override
    public void networkDisconnected() {
        if (networkLostLayout != null) {
            networkLostLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showAppointmentFragment() {
        AppointmentFragment fragment = (AppointmentFragment) getSupportFragmentManager()
                .findFragmentByTag("appointmentTag");
        // Tag and back stack name are both "appointmentTag", so an existing appointment list is
        // reached by popping to that name; otherwise a new one is pushed.
        if (fragment != null) {
            CustomLog.i(TAG, "popping back stack to appointment fragment");
            getSupportFragmentManager()
                    .popBackStackImmediate("appointmentTag", 0);
        } else {
            CustomLog.i(TAG, "creating new appointment fragment");

            AppointmentFragment appointmentFragment = new AppointmentFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, appointmentFragment, "appointmentTag")
                    .addToBackStack("appointmentTag")
                    .commit();
        }

    }

    public final void showQueuedFragment(long queueId) {
        CustomLog.i(TAG, "Starting the queued fragment");
        if (isStopped) {
            CustomLog.e(TAG, "Can't start queued fragment -- stopped activity");
        } else {

            // A queue missing from the cache is fetched from the server Constant maps the queue id
            // to, and GetQueuesNavigator gets the id.
            JalleVexQueue mQueue = Constant.getQueue(queueId);
            if (mQueue == null) {
                CustomLog.i(TAG, "Queue is null, retrieving before start");
                Kiosk.getQueues_Retrofit_Async(
                        new GetQueuesNavigator(this, queueId), Constant.getQueueIdServer(Long.valueOf(queueId)), Long.toString(queueId));
            } else {
                QueuedFragment queuedFragment = (QueuedFragment) this.getSupportFragmentManager()
                        .findFragmentByTag(Long.toString(queueId));
                if (queuedFragment == null) {
                    QueuedFragment newQueuedFragment = new QueuedFragment();
                    Bundle args = new Bundle();
                    args.putLong("queueID", queueId);
                    newQueuedFragment.setArguments(args);

                    // The tag and back stack name are the queue id string and the breadcrumb is
                    // "queuedFragment", which onBackPressed checks; commit returns the entry's id,
                    // stored per queue.
                    long transactionId = this.getSupportFragmentManager().beginTransaction().
                            replace(R.id.fragment_container, newQueuedFragment, Long.toString(queueId)).
                            addToBackStack(Long.toString(queueId)).setBreadCrumbTitle("queuedFragment").commit();
                    queueTransactionIds.put(queueId, transactionId);

                } else if (!queuedFragment.isVisible()) {
                    // A hidden fragment that is not attached, or whose stored id is 0, is replaced
                    // in again; otherwise the back stack is popped to its name and it is replaced
                    // in only when that pop finds nothing.
                    if (!queuedFragment.isAdded() || (queueTransactionIds.get(queueId) != null
                            && (Long) queueTransactionIds.get(queueId) == 0)) {
                        CustomLog.i(TAG, "queue fragment not added, readding to stack");
                        long transactionId = this.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, queuedFragment,
                                        Long.toString(queueId)).addToBackStack(Long.toString(queueId))
                                .setBreadCrumbTitle("queuedFragment").commit();
                        queueTransactionIds.put(queueId, transactionId);
                    } else {
                        CustomLog.i(TAG, "Popping back stack back to queued fragment");
                        if (!this.getSupportFragmentManager()
                                .popBackStackImmediate(Long.toString(queueId), 0)) {
                            CustomLog.i(TAG, "Readding queued fragment to stack");
                            long transactionId = this.getSupportFragmentManager().beginTransaction().
                                    replace(R.id.fragment_container, queuedFragment, Long.toString(queueId)).
                                    addToBackStack(Long.toString(queueId)).setBreadCrumbTitle("queuedFragment").commit();
                            queueTransactionIds.put(queueId, transactionId);
                        }
                    }
                } else {
                    CustomLog.e(TAG, "Queued fragment is visible already");
                }
            }
        }
    }

    public final void showRadarFragment(boolean cacheServers) {
        // An existing radar screen is reused and popped back to when hidden; a new one replaces
        // the content without a back stack entry.
        radarFragment = (RadarFragment) this.getSupportFragmentManager()
                .findFragmentByTag("radarFragment");
        if (radarFragment != null) {
            if (!radarFragment.isVisible()) {
                this.getSupportFragmentManager().popBackStack(radarFragment.getId(), 0);
            }
        } else {
            radarFragment = new RadarFragment();
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, radarFragment, "radarFragment").commit();
        }
        // With cacheServers set, every server is asked again for nearby locations.
        if (cacheServers) {
            this.getNearbyLocations(true);
        }
    }

    public final void showRecommendFragment(String label) {
        // The source label is set statically before any branch, so even a visible recommend screen
        // reads the new label.
        RecommendFragment.source = label;
        if (recommendFragment == null) {
            CustomLog.i(TAG, "Creating and replacing new recommend fragment");
            recommendFragment = RecommendFragment.newInstance();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    recommendFragment, "recommendFragment")
                    .setBreadCrumbTitle("recommendFragmentBreadcrumb")
                    .setBreadCrumbShortTitle("recommendFragment").addToBackStack("recommendBackstack")
                    .commit();
        } else if (recommendFragment.isVisible()) {
            CustomLog.i(TAG, "Recommend fragment visible, returning");
        } else if (recommendFragment.isAdded()) {
            CustomLog.i(TAG, "Popping back stack to recommend fragment");
            if (!this.getSupportFragmentManager()
                    .popBackStackImmediate("recommendBackstack", 0)) {
                CustomLog.i(TAG, "Replacing the recommend fragment (not popped)");
                this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        recommendFragment, "recommendFragment")
                        .setBreadCrumbTitle("recommendFragmentBreadcrumb")
                        .setBreadCrumbShortTitle("recommendFragment")
                        .addToBackStack("recommendBackstack").commit();
            }
        } else {
            CustomLog.i(TAG, "Replacing the recommend fragment (not added)");
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    recommendFragment, "recommendFragment")
                    .setBreadCrumbTitle("recommendFragmentBreadcrumb")
                    .setBreadCrumbShortTitle("recommendFragment").addToBackStack("recommendBackstack")
                    .commit();
        }

    }

    public final void showUserQueueFragment() {
        // An existing user queue list is reached by popping back to its back stack name; a new one
        // is pushed under the same name and tag.
        userQueueFragment = (QueueFragment) this.getSupportFragmentManager()
                .findFragmentByTag("userQueueFragment");
        if (userQueueFragment != null) {
            this.getSupportFragmentManager().popBackStackImmediate("userQueueFragment", 0);
            return;
        }
        userQueueFragment = QueueFragment.newInstance(true, false, false, 0L, null);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, userQueueFragment, "userQueueFragment");
        transaction.addToBackStack("userQueueFragment");
        transaction.commit();
    }

    public final void showSummonFragment(long queueId, String pServer) {
        FragmentTransaction summonFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        Fragment previousSummonFragment = getSupportFragmentManager()
                .findFragmentByTag("SummonFragment");
        if (previousSummonFragment != null) {
            // The old summon screen is removed in the same transaction that shows the new one, so
            // at most one is attached under the "SummonFragment" tag.
            summonFragmentTransaction.remove(previousSummonFragment);
        }

        summonFragment = SummonFragment.newInstance(queueId, pServer);
        summonFragment.show(summonFragmentTransaction, "SummonFragment");
        // Shown at once, so a second summons for the queue arriving next (event and forecast
        // reply together) finds it created and visible, not a pending one without its queue id.
        getSupportFragmentManager().executePendingTransactions();
    }

    public final void showCustomKioskScreen(List<Kiosk.CustomKioskScreen> customKioskScreens, long queueId,
                                            Long kioskTransactionID, boolean isAppointment, int position) {
        // Walks the screens from position onward; a position at or past the end shows nothing.
        if (position < customKioskScreens.size()) {

            Kiosk.CustomKioskScreen customKioskScreen = customKioskScreens.get(position);
            // A screen with no transaction type applies to every transaction; the last flag tells
            // the dialog it is the final screen.
            if (customKioskScreen.transactionTypeID == null || customKioskScreen.transactionTypeID
                    .equals(kioskTransactionID)) {
                CustomKioskScreenDialog customkioskdialogfragment = CustomKioskScreenDialog
                        .newInstance(customKioskScreen, queueId, isAppointment,
                                position == customKioskScreens.size() - 1);
                customkioskdialogfragment.setEnterTransition(new Slide(Gravity.RIGHT));
                customkioskdialogfragment.setExitTransition(new Slide(Gravity.LEFT));
                customkioskdialogfragment.show(getSupportFragmentManager(), "customKioskScreen");
                // Executing the pending show creates the dialog, so getDialog returns it and the
                // listeners can be attached; they get the position and the list to continue the
                // sequence.
                this.getSupportFragmentManager().executePendingTransactions();
                customkioskdialogfragment.getDialog().setOnDismissListener(
                        new JoinSequenceDismissListener(position, queueId, customkioskdialogfragment,
                                this, kioskTransactionID, customKioskScreens, isAppointment));
                customkioskdialogfragment.getDialog().setOnCancelListener(
                        new QueueDialogCancelListener(position, queueId,
                                customkioskdialogfragment, this, kioskTransactionID, customKioskScreens,
                                isAppointment)
                );
            } else {
                // A non-matching screen is skipped. Example: screens [type A, type B] with
                // transaction B skip position 0 and show position 1 as last; screens [type A] with
                // transaction B end at once by calling joinQueue or makeAppointment on the join
                // form.
                if (position != customKioskScreens.size() - 1) {
                    showCustomKioskScreen(customKioskScreens, queueId, kioskTransactionID, isAppointment, position + 1);
                } else {
                    // we are at the end of the screens
                    JoinDialog joinDialog = (JoinDialog) this.getSupportFragmentManager()
                            .findFragmentByTag("join_dialog");
                    if (joinDialog != null) {
                        if (isAppointment) {
                            joinDialog.makeAppointment();
                        } else {
                            joinDialog.joinQueue();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void userAlreadyInQueue() {
        CustomLog.i(TAG, "User entered their phone number indicating they are already in a queue...");
        // For each cached server a web socket is ensured, this activity registered for its events,
        // and queue spots requested; QueueSpotsListener reports the queue to onUserInQueue.
        Set<String> peerServersCachedList = PeerServers.getCachedPeerServers(this);
        for (String serverName : peerServersCachedList) {
            WebSocket.instance(serverName);
            WebSocket.addEventReceiver(this);
            ConsumerService.getQueueSpots(serverName, new QueueSpotsListener(this));
        }
    }

    /** The user is already in this queue (first spot a server reported): show that queue. */
    public void onUserInQueue(long queueId) {
        showQueuedFragment(queueId);
    }

    @Override
    public void userNoLongerSummoned(long queueId, boolean showQueueFragment) {
        CustomLog.i(TAG, "Summon Fragment indicated user is no longer summoned");
        // After state saving nothing is changed. Otherwise the summon screen, and with
        // showQueueFragment also the queued screen, are removed in one transaction.
        if (!isAfterOnSaveInstanceState) {

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            Fragment summonFragment =
                    this.getSupportFragmentManager().findFragmentByTag("SummonFragment");
            if (summonFragment != null) {
                CustomLog.i(TAG, "Removing summoned fragment");
                transaction.remove(summonFragment);
            }
            if (showQueueFragment) {
                Fragment queuedFragment =
                        this.getSupportFragmentManager().findFragmentByTag(Long.toString(queueId));
                if (queuedFragment != null) {
                    CustomLog.i(TAG, "Removing queued fragment");
                    transaction.remove(queuedFragment);
                }
            }
            transaction.commit();
            // When showQueueFragment is true the queued screen was just removed and the location
            // list is shown; when false the queued screen for the queue is shown.
            if (showQueueFragment) {
                this.startLocationFragment();
            } else {
                this.showQueuedFragment(queueId);
            }
        }
    }

    public enum ViewPages {
        LocationsViewPage, QueuesViewPage, OptionsViewPage, AboutViewPage, QueueFragmentPage,
    }

    /**
     * Builds drawer rows from the item list and adds an icon chosen by row position.
     */
    public class NavigationDrawerArrayAdapter extends ArrayAdapter<String> {

        public NavigationDrawerArrayAdapter(Context context, ArrayList<String> navigationDrawerItemsList) {
            super(context, R.layout.navigation_drawer_item, R.id.textViewItemName,
                    navigationDrawerItemsList);
        }


        public void configureView(View view, int position, String label) {
            TextView textViewItemName = (TextView) view.findViewById(R.id.textViewItemName);

            textViewItemName.setText(label);
            // add the drawables to each navigation drawer item
            switch (position) {
                case 0:
                    textViewItemName.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_action_web_site, 0, 0, 0);
                    break;
                case 1:
                    textViewItemName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.q_icon, 0, 0, 0);
                    break;
                case 2:
                    textViewItemName.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_action_go_to_today, 0, 0, 0);
                    break;
                case 3:
                    textViewItemName.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_action_about, 0, 0, 0);
                    break;
                case 4:
                    textViewItemName.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_action_settings, 0, 0, 0);
                    break;
                case 5:
                    textViewItemName.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_add_circle_outline_gray_36dp, 0, 0, 0);
                    break;

                default:
                    CustomLog.e(TAG, "Couldn't configure drawer textview: " + position);
            }

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String label = getItem(position);
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on each call, and configureView sets its text and icon.
            View rowView = inflater.inflate(R.layout.navigation_drawer_item, parent,
                    false);
            this.configureView(rowView, position, label);
            return rowView;
        }
    }
}
