/*
 * Android location callback that passes each new fix to every event receiver registered on the
 * owning MyLocationListener, then keeps it as the previous location. Provider status changes are
 * logged and make the listener choose its provider again; enable and disable events are only
 * logged.
 */
package com.jallevex.consumer.app;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.ArrayList;

public final class LocationUpdateListener implements LocationListener {

    public final MyLocationListener locationListener;

    public LocationUpdateListener(MyLocationListener _locationListener) {
        locationListener = _locationListener;
    }

    @Override
    public final void onLocationChanged(Location location) {
        CustomLog.i("JalleVex LocationListener", "Received location update");
        for (MyLocationListener.EventReceiver locationChangeEventReceiver : (ArrayList<MyLocationListener.EventReceiver>) locationListener.eventReceivers) {
            // Receivers get the earlier fix as the second argument; the field is overwritten only
            // after the loop, so every receiver sees the same pair.
            locationChangeEventReceiver.onLocationUpdate(location, locationListener._lastUpdatedLocation);
        }
        locationListener._lastUpdatedLocation = location;

    }

    @Override
    public final void onProviderDisabled(String provider) {
        CustomLog.i("JalleVex LocationListener", "Provider disabled:" + provider);
    }

    @Override
    public final void onProviderEnabled(String provider) {
        CustomLog.i("JalleVex LocationListener", "Provider enabled:" + provider);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle arg2) {
        CustomLog.i("JalleVex LocationListener", "Provider status changed:" + provider);
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                CustomLog.i("JalleVex LocationListener", "Provider status changed to OUT OF SERVICE");
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                CustomLog.i("JalleVex LocationListener", "Provider status changed to TEMPORARILY UNAVAILABLE");
                break;
            case LocationProvider.AVAILABLE:
                CustomLog.i("JalleVex LocationListener", "Provider status changed to AVAILABLE");
                break;
        }

        // Every status, including AVAILABLE, removes the current updates before the best provider
        // is chosen again.
        locationListener.locationManager.removeUpdates(locationListener.locationCallback);
        locationListener.setBestLocationProvider();
    }
}
