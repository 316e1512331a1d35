package com.jallevex.consumer.app;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric on SDK 35 can't register package monitors, which the framework's ShareActionProvider
 * (the main menu's share item) starts: the host has no other packages to watch, so it is a no-op.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {
    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {}

    @Implementation
    protected void unregister() {}
}
