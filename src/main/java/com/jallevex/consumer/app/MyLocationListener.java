/*
 * Keeps one shared Android location listener that chooses a provider, registers for updates and
 * forwards fixes to registered receivers. instance() builds or refreshes the singleton until a fix
 * is known. With fine-location permission it calls setBestLocationProvider, which picks a provider
 * through getBestLocationServicesProvider, requests updates through LocationUpdateListener and
 * pushes the last known fix to receivers. Missing permission leads to a prompt through
 * MainActivity instead. The static sharedInstance, _lastUpdatedLocation and eventReceivers hold
 * the state shared between these steps.
 */
package com.jallevex.consumer.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class MyLocationListener
{
	public LocationManager locationManager;
	public static MyLocationListener sharedInstance;
	public static final String TAG = "JalleVex LocationListener";

	/**
	 * Last fix pushed by setBestLocationProvider. It is passed to receivers as the previous
	 * location, and while it is null instance() keeps refreshing.
	 */
	public Location _lastUpdatedLocation;
	/**
	 * Raw list of EventReceiver objects, created in instance(); addEventReceiver keeps it free of
	 * duplicates.
	 */
	public ArrayList eventReceivers;
	
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 0;
	
	/**
	 * The singleton is refreshed whenever no location has arrived yet. Each such call keeps the
	 * existing listener and its receivers, and with permission requests updates again with the same
	 * callback, which replaces the earlier request.
	 */
	public static MyLocationListener instance()
	{
		if ((sharedInstance == null) || (sharedInstance._lastUpdatedLocation == null))
		{
			Context context = JalleVexApplication.instance;
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			
			MyLocationListener listener = (sharedInstance != null) ? sharedInstance : new MyLocationListener();
			listener.locationManager = locationManager;
			if (listener.eventReceivers == null)
				listener.eventReceivers = new ArrayList();
			
			// Setup runs only with fine-location permission; with just coarse permission nothing
			// is requested here, even though setBestLocationProvider accepts coarse.
			if (locationPermissionGranted())
			{
				// Created once, so repeated refreshes register the same callback object.
				if (listener.locationCallback == null)
					listener.locationCallback = new LocationUpdateListener(listener);
				listener.setBestLocationProvider();
			}
			
			sharedInstance = listener;
		}
		
		return sharedInstance;
	}
	
	public LocationUpdateListener locationCallback;
	
	public interface EventReceiver
	{
		public void onLocationUpdate(Location newLocation, Location previousLocation);
	}
	
	public static boolean locationPermissionGranted()
	{
		return (ContextCompat.checkSelfPermission(JalleVexApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * True when either the GPS or the network provider is enabled; permission is not checked.
	 */
	public static boolean locationServicesEnabled()
	{
		LocationManager service = (LocationManager)JalleVexApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
		boolean enabledByGps = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean enabledByWifi = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return enabledByGps || enabledByWifi;
	}

	/**
	 * eventReceivers is created in instance(), so call this on the shared instance or the list is
	 * null.
	 */
	public void addEventReceiver(EventReceiver receiver)
	{
		if (!eventReceivers.contains(receiver))
			eventReceivers.add(receiver);
	}
	
	public void setBestLocationProvider()
	{
		LocationManager locationManager = this.locationManager;
		String provider = getBestLocationServicesProvider();
		CustomLog.i(TAG, "Using the following location provider: " +provider);
		
		if ((ContextCompat.checkSelfPermission(JalleVexApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) &&
		    (ContextCompat.checkSelfPermission(JalleVexApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
		{
			MainActivity.askForLocationPermission(JalleVexApplication.instance.getCurrentActivity(), true);
			return;
		}
		
		// Minimum interval 20000 ms and minimum distance 100 m between updates.
		this.locationManager.requestLocationUpdates(provider, 20000, 100, locationCallback);
		
		Location lastUpdatedLocation = locationManager.getLastKnownLocation(provider);
		// Falls back to GPS's cached fix when the chosen provider has none.
		if ((lastUpdatedLocation == null) && !provider.equals(LocationManager.GPS_PROVIDER))
		{
			lastUpdatedLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		
		if (lastUpdatedLocation != null)
		{
			// Each receiver gets the new fix and the earlier one, which is null on the first
			// delivery, before the new fix is stored.
			for (EventReceiver receiver: (ArrayList<EventReceiver>)eventReceivers)
			{
				receiver.onLocationUpdate(lastUpdatedLocation, _lastUpdatedLocation);
			}
			
			_lastUpdatedLocation = lastUpdatedLocation;
		}
	}
	
	public void removeEventReceiver(EventReceiver receiver)
	{
		eventReceivers.remove(receiver);
	}

	/**
	 * Preference order is network with a cached fix, then GPS with a cached fix, then any enabled
	 * network provider, then enabled GPS, then passive. With network enabled but no cached fix,
	 * and GPS holding one, GPS is chosen. Any exception also yields passive.
	 */
	public String getBestLocationServicesProvider() {
		try
		{
			if (ContextCompat.checkSelfPermission(JalleVexApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&	ContextCompat.checkSelfPermission(JalleVexApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				MainActivity.askForLocationPermission(JalleVexApplication.instance.getCurrentActivity(), true);
				return LocationManager.PASSIVE_PROVIDER;
			}

			boolean hasGpsLastKnownLocation = locationManager.isProviderEnabled(
					LocationManager.GPS_PROVIDER) &&
					locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null;

			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
					&& locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
				return LocationManager.NETWORK_PROVIDER;
			} else if (hasGpsLastKnownLocation) {
				return LocationManager.GPS_PROVIDER;
			} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				return LocationManager.NETWORK_PROVIDER;
			} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				return LocationManager.GPS_PROVIDER;
			}
		} catch (Exception ignored) { }
		return LocationManager.PASSIVE_PROVIDER;
	}
}
