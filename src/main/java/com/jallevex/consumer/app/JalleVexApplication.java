/*
 * Keeps process-wide state in static fields filled during onCreate and offers static helpers for
 * Google Analytics events and screen views and for Crashlytics exception logging. onCreate stores
 * the context and instance first, initializes Firebase, and starts Crashlytics only when Constant
 * reports that no consent is needed. It then clears notifications, creates the notification
 * channel, builds the tracker and registers the lifecycle handler. getTracker creates the
 * analytics objects lazily under the class lock and can return null after a failure, so every
 * sender checks the result first. Static helpers that read the context depend on onCreate having
 * already run.
 */
package com.jallevex.consumer.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Custom application class holding globally accessible state, Google Analytics tracking
 * and Crashlytics reporting.
 */
public class JalleVexApplication extends Application {

	/** Tag for logging. */
	public static final String TAG = "JalleVex Application";
	
	/** Application context reference. */
	public static Context appContext;

    /**
     * Assigned in onCreate and stays null until then.
     */
    public static JalleVexApplication instance;

	/** Instance of Tracker. */
	public static Tracker tracker;

    /** GA event strings. */
    public static final String arrivedEvent = "Arrive";
    public static final String joinEvent = "Join";
    public static final String leaveEvent = "Leave";
    public static final String pushbackEvent = "Pushback";
    public static final String summonedEvent = "Summon";
    public static final String shownTravelTimeNotification = "ShownTravelTimeNotification";
    public static final String shownRecommendFragment = "ShownRecommendFragment";
    public static final String scheduleAppointmentEvent = "ScheduleAppointment";

    /**
     * Events
     */
    public static void sendEvent(String category, String action) {
        // A null tracker means initialization failed, and the event is then dropped without error.
        Tracker t = getTracker();
        if (t != null)
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
    }

    public static void sendEvent(String category, String action, long value) {
        Tracker t = getTracker();
        if (t != null)
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setValue(value)
                    .build());
    }

    /** Reference to specific activity. **/
    public Activity currentActivity = null;

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Return an Instance of a tracker.
	 * 
	 * @return tracker The tracker instance for Google Analytics.
	 */
	public static synchronized Tracker getTracker() {
        // An exception at either step leaves the later fields null. For example, if newTracker
        // throws, analytics is kept and the next call retries only the tracker.
        try {
            if(analytics == null){
                // getContext returns appContext, which is null if this runs before onCreate.
                analytics = GoogleAnalytics.getInstance(getContext());
                // dispatch the locally stored data every 1800 seconds
                analytics.setLocalDispatchPeriod(1800);
            }
            if (tracker == null) {
                tracker = analytics.newTracker("UA-XXXXXXXX-X");
                // Set once when the tracker is created and applies to every later hit.
                tracker.setAnonymizeIp(true);
            }
        }catch (Exception e){
            CustomLog.e(TAG, "Google Analytics Exception: "+ e.toString());
            // This reaches Crashlytics only if startCrashlytics has already run; otherwise it is
            // just logged locally.
            logException(e);
        }
		// Returns null when creation failed, so callers must check the result.
		return tracker;
	}

    public static boolean googlePlayServicesAvailable() {
        // Any status other than SUCCESS, such as missing, disabled or outdated services, yields
        // false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS;
    }

    public static void logException(Throwable e) {
        if (crashlyticsEnabled) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } else {
            // Used until startCrashlytics flips the flag, for example before the user gives
            // consent.
            CustomLog.i(TAG, "Crashlytics not enabled, can't log exception" + e);
        }
    }

    public static String packageName() {
        // Throws NullPointerException if called before onCreate has set appContext.
        return appContext.getPackageName();
    }

    public static GoogleAnalytics analytics;

    /**
     * Can also be called later, for example after consent, since onCreate calls it only when no
     * consent is needed.
     */
    public static void startCrashlytics() {
        // Crash Analytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        CustomLog.i(TAG, "Starting Crashlytics");
        crashlyticsEnabled = true;
    }

    public static boolean crashlyticsEnabled = false;

    public static void startGoogleAnalytics() {
        // Start the GA tracker
        CustomLog.i(TAG, "Initializing Google Analytics");
        // Called for its side effect of creating the tracker; the return value is ignored.
        getTracker();
    }

    public static void trackFragment(String screenName) {
        Tracker t = getTracker();
        if (t != null) {
            // The screen name stays on the shared tracker, so later event hits carry it too.
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

	@Override
	public void onCreate() {
		super.onCreate();
				
		// Update the instance
		appContext = getApplicationContext();
        // Both statics are set before the rest of onCreate because startGoogleAnalytics reads
        // getContext.
        instance = this;

		// initialize Firebase
		FirebaseApp.initializeApp(this);

		// Only start Crashlytics right away if no user consent is needed
        if (!Constant.needUserConsent(appContext)) {
            startCrashlytics();
        }
        // Clears any notifications this app left over from an earlier process.
        NotificationManagerCompat.from(appContext).cancelAll();
        Constant.createNotificationChannel(appContext);

        // Enable Google Analytics
        startGoogleAnalytics();
        
        // Record release or production build
		if (BuildConfig.DEBUG) {
			CustomLog.i(TAG, "In DEBUG mode");
		} else {
			CustomLog.i(TAG, "In RELEASE mode");
		}
		
	    // Application lifecycle handling
        ApplicationLifeCycleHandler appHandler = new ApplicationLifeCycleHandler();
		// The same handler object is registered for both activity lifecycle and component
		// callbacks.
		registerActivityLifecycleCallbacks(appHandler);
		registerComponentCallbacks(appHandler);

        // Locale
        final String localeName = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
        final String localeCountry = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        CustomLog.i(TAG, "Locale Display Name: " + localeName + ", Language Code: " + getApplicationContext().getResources().getConfiguration().locale.getLanguage() + ", Country Code: " + localeCountry);
	}

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity a) {
        CustomLog.i(TAG,"Setting current activity, which will now be: " + (a == null ? "NULL" : "NOT NULL"));
        // This is an instance field, so other code reaches it through the static instance.
        currentActivity = a;
    }
}
