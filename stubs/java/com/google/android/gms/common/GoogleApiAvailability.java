// Stand-in for Google Play services (not served here): reports the status held in `status`.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    /** What this device reports; the stand-in maps and messaging count as available. */
    public static int status = ConnectionResult.SUCCESS;
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
