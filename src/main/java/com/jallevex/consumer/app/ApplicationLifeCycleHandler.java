/*
 * Logs each activity lifecycle event with the activity's class name, and logs low memory and the
 * app moving to the background, keeping no state of its own.
 */
package com.jallevex.consumer.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Registered by JalleVexApplication for both the activity lifecycle and the component callbacks.
 * It only logs them; MainActivity keeps the application's current activity itself.
 */
public final class ApplicationLifeCycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Every log line written by this handler uses this tag.
     */
    public static final String TAG = "JalleVex AppLifeCycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getSimpleName drops the package, so com.jallevex.consumer.app.MainActivity is logged as
        // "Created MainActivity".
        CustomLog.i(TAG, "Created " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        CustomLog.i(TAG, "Started " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CustomLog.i(TAG, "Resumed " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        CustomLog.i(TAG, "Paused " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        CustomLog.i(TAG, "Stopped " + activity.getClass().getSimpleName());
    }

    /**
     * Save-state events are not logged, unlike the other activity callbacks.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        CustomLog.i(TAG, "Destroyed " + activity.getClass().getSimpleName());
    }

    /**
     * Configuration changes are ignored; ComponentCallbacks2 requires this method.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        CustomLog.i(TAG, "Low memory");
    }

    /**
     * The level must equal TRIM_MEMORY_UI_HIDDEN (20) exactly, so other levels such as
     * TRIM_MEMORY_BACKGROUND (40) are not logged.
     */
    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN: the app's UI is no longer visible
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            CustomLog.i(TAG, "App went to the background");
        }
    }
}
