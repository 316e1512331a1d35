package com.jallevex.consumer.app;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jallevex.consumer.app.ws.ProcessEvent;
import com.jallevex.consumer.app.ws.WebSocket;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as Android would, in Robolectric, against the stand-in servers (stubs/server). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPackageMonitor.class)
public abstract class AppHarness {
    /** The seed's centre: the stand-in's locations lie around it. */
    public static final double LAT = 40.7128, LON = -74.0060;
    public static final String PHONE = "(555) 010-0100";
    static final String US1 = "https://merchant.us1.example";

    static {
        // Retrofit and OkHttp take the platform from the VM's name: on Android (Dalvik/ART) Retrofit
        // answers on the main looper, as the app's callbacks expect.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StandIn server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After public void stopServer() throws Exception {
        settle();
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** Tests of one class share the app's statics: each test starts as a new process would. */
    @Before public void freshProcess() {
        synchronized (FirebaseCrashlytics.getInstance()) {
            FirebaseCrashlytics.getInstance().log.clear();
        }
        Locale.setDefault(Locale.US);
        if (Kiosk.httpClient != null) Kiosk.httpClient.connectionPool().evictAll(); // connections to the last test's stand-in
        MainActivity.instance = null;
        MainActivity.locationPermissionRequested = false;
        MainActivity.displayedLocationFragment = true;
        MainActivity.isAfterOnSaveInstanceState = false;
        MainActivity.leaveQueuedFragmentID = null;
        MainActivity.displaySearchMenuItem = true;
        MainActivity.displayMyQueuesMenuItem = false;
        MainActivity.displayAppointmentsMenuItem = false;
        SplashScreenFragment.hasShownSplash = false;
        SplashScreenFragment.checkIfBlacklisted = false;
        SplashScreenFragment.lastSplashTimeMillis = 0;
        RadarFragment.needsNearbyRefresh = false;
        LocationFragment.onHiddenChangedCount = 0;
        MyLocationListener.sharedInstance = null;
        Constant.demoModeEnabled = false;
        JalleVexUser.queuesJoinedCount = 0;
        Constant._networkReceiver = null;
        Constant._strTelephoneNumber = null;
        for (Map<?, ?> m : Arrays.asList(Constant.queueIdServerMap, Constant.locationServerMap, Constant._mapServerHostnameToWSSID,
                Constant.mapServerHostnameToSessionID, Constant.locationCache, Constant.queueCache, Constant.notificationIds,
                PeerServers.peerServersByUrl, PeerServers.pendingPeerServers, PeerServers.requestedPeerServers,
                NearbyLocations.requestInProgressByServer, NearbyLocations.pendingReceiversByServer, NearbyLocations.nearbyLocationCounts,
                NearbyLocations.messageBundlesToServer, JalleVexUser.expiredActions, WebSocket.webSockets,
                ProcessEvent.lastEventByQueue, ProcessEvent.lastEventTimeByQueue, GoogleMapsDistanceAPI.lastCheckTimes,
                GoogleMapsDistanceAPI.estimatedWaitTimes, GoogleMapsDistanceAPI.travelTimeDetails, GoogleMapsDistanceAPI.lastCheckLocations)) m.clear();
        for (Collection<?> c : Arrays.asList(Constant.nearbyLocationServers, Constant.welcomeMessageShownLocations,
                JalleVexUser.expiredQueues, JalleVexUser.userQueues, JalleVexUser.userQueueSpots, JalleVexUser.userAppointments,
                WebSocket.eventReceivers, GoogleMapsDistanceAPI.notifiedIds, Constant.recommendFeatureFlags, Constant.locatorFeatureFlags,
                Kiosk.inProgressQueueIds)) c.clear();
    }

    /** Lets in-flight answers land while this test's state still stands, so none reaches the next test. */
    protected void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (Kiosk.httpClient != null && Kiosk.httpClient.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    protected Context context() {
        return JalleVexApplication.getContext();
    }

    /** A returning user: consent given, crash-report choice made, optionally a phone number and location permission. */
    protected void returningUser(String phone, boolean locationPermission) {
        context().getSharedPreferences("consent", 0).edit().putBoolean("consent_allow_collecting_phone_number", true).commit();
        Constant.setCrashReportState(context(), true);
        if (phone != null) context().getSharedPreferences("phone", 0).edit().putString("phone", phone).commit();
        if (locationPermission) grantLocation();
    }

    protected void grantLocation() {
        shadowOf(JalleVexApplication.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Hands a location fix to the device's location manager. */
    protected void fix(double lat, double lon) {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
    }

    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The app starts near the seeded locations and gets past the splash. */
    protected void launchNearby() {
        launch();
        fix(LAT, LON);
        pastSplash();
    }

    /** A returning user starts the app and sees the nearby list. */
    protected void nearbyList() {
        returningUser(PHONE, true);
        launchNearby();
        waitFor("the nearby list", () -> showsText("Acme Licensing Centre Street"));
    }

    /** Lets the main looper run what the servers' answers posted to it. */
    protected void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the splash's own version check, then lets the splash's three seconds pass. */
    protected void pastSplash() {
        waitFor("the version check", this::splashChecked);
        pass(3500);
    }

    /**
     * Whether the splash has its version check's answer: its colours fade in then, the tagline's
     * last. The activity checks the version too when the network is up, so checkIfBlacklisted may
     * come first.
     */
    protected boolean splashChecked() {
        SplashScreenFragment splash = (SplashScreenFragment) fragment("JalleVex SplashScreenFragment");
        return splash == null || splash.colorLayout.getVisibility() == View.VISIBLE
                || splash.colorWithTaglineLayout.getVisibility() == View.VISIBLE;
    }

    /** Lets time pass on the main looper (splash, timers). */
    protected void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper, its clock keeping pace with the time waited, until the condition holds, while the HTTP and WebSocket exchanges go on. */
    protected void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, 25);
    }

    /** The same, the clock moving on by step ms a turn (0: the clock stands, so no timer of the app fires). */
    protected void waitFor(String what, BooleanSupplier condition, long step) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            if (step > 0) pass(step); else idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected boolean shows(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }

    /** Whether a shown view of the activity holds the text. */
    protected boolean showsText(String text) {
        return hasText(activity.getWindow().getDecorView(), text);
    }

    protected static boolean hasText(View v, String text) {
        return find(v, text) != null;
    }

    /** A shown view with the text ("=text" for exactly that text). */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (text.startsWith("=") ? t.equals(text.substring(1)) : t.contains(text)) return v;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title(AlertDialog d) {
        return String.valueOf(shadowOf(d).getTitle());
    }

    String string(int id) {
        return context().getString(id);
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) JalleVexApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Notification notification(String title) {
        for (Notification n : notifications()) if (title.equals(title(n))) return n;
        return null;
    }

    static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Draws the activity's window into target/NAME.png. */
    protected void screenshot(String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Opens the navigation drawer and taps its row (0 explore ... 3 About, 4 Settings, 5 Recommend). */
    protected void tapDrawerRow(int row) {
        activity.drawerLayout.openDrawer(activity.drawerList);
        idle();
        View v = activity.drawerList.getAdapter().getView(row, null, activity.drawerList);
        activity.drawerList.performItemClick(v, row, row);
        idle();
    }
}
