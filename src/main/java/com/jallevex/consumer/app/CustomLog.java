/*
 * Sends log lines to the Crashlytics log only when JalleVexApplication.crashlyticsEnabled is true,
 * and otherwise drops them. Each method formats the line as level letter, tag and message; for
 * example, i("A", "x") logs "I/A: x". Nothing goes to logcat.
 */
package com.jallevex.consumer.app;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CustomLog
{
    public static final String TAG = "JalleVex CustomLog";

    public static void i(String tag, String message)
    {
        if (JalleVexApplication.crashlyticsEnabled)
        {
            FirebaseCrashlytics.getInstance().log("I/"+tag+": "+message);
        }
    }

    public static void e(String tag, String message)
    {
        if (JalleVexApplication.crashlyticsEnabled)
        {
            FirebaseCrashlytics.getInstance().log("E/"+tag+": "+message);
        }
    }

    public static void d(String tag, String message)
    {
        if (JalleVexApplication.crashlyticsEnabled)
        {
            FirebaseCrashlytics.getInstance().log("D/"+tag+": "+message);
        }
    }

    public static void w(String tag, String message)
    {
        if (JalleVexApplication.crashlyticsEnabled)
        {
            FirebaseCrashlytics.getInstance().log("W/"+tag+": "+message);
        }
    }

}
