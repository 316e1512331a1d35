package com.jallevex.consumer.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * NetworkReceiver
 * Network change broadcast receiver implementation.
 */
public class NetworkReceiver extends BroadcastReceiver implements Wssid.EventReceiver
{
	/** LOG_TAG */
	public static final String TAG = "Waitline NetworkReceiver";

	public interface NetworkEventReceiver
	{
		void networkConnected();
		void networkDisconnected();
	}

	public NetworkEventReceiver eventReceiver;
	
	public boolean isConnected;
	public String _strIPAddress;
	/** intent data: 0=MOBILE, 1=WiFi, 6=WIMAX */
	public Integer _intNetworkConnectionType;

    /**
     * Registers itself on construction, so each instance needs a matching unRegister call when its
     * owner is torn down.
     */
    public NetworkReceiver(Context context, NetworkEventReceiver eventReceiver)
    {
    	this.eventReceiver = eventReceiver;

		// register the network receiver
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// The flagged registerReceiver overload is used only from TIRAMISU up.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}

		// get the initial state of the network connection
    	isConnected = isConnected(context);
    }

	public static boolean isConnected(Context context)
	{
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still being set up counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public final void onIpAddressChanged(String prevIpAddress) 
	{
		CustomLog.i(TAG, MessageFormat.format("IP address has changed. It was {0}. It is now {1}", prevIpAddress, _strIPAddress));
		// Skipped when no WSSIDs are known or the connection type is unknown. Host names are
		// copied first because clear() would also empty the key set view.
		if(!Constant._mapServerHostnameToWSSID.isEmpty() && _intNetworkConnectionType != null)
		{
	    	// re-get the WSSID for this IP address, its no longer valid
			List<String> serverHostnames = new ArrayList(Constant._mapServerHostnameToWSSID.keySet());
	    	Constant._mapServerHostnameToWSSID.clear();
	    	for(String server : serverHostnames)
	    	{
	    		CustomLog.i(TAG, "Getting new WSSID for " + server);
		    	Wssid.getWSSID_Retrofit_Async(this, server);
	    	}
	    }
	}
	
	public final void onConnectionTypeChanged(Integer type)
	{
		Integer prevType = _intNetworkConnectionType;
		_intNetworkConnectionType = type;
		if(prevType != type)
		{
			CustomLog.i(TAG, MessageFormat.format("Connection type has changed. It was {0}. It is now {1}", getNetworkConnectionTypeDescription(prevType), getNetworkConnectionTypeDescription(_intNetworkConnectionType)));
			String s = getNetworkConnectionTypeDescription(prevType);
			// Only a move away from no connection while no locations are loaded triggers a
			// refetch.
			if(s.equals("No Connection") && Constant.getAllLocations().size() < 1)
			{
				CustomLog.e(TAG, "Now have internet, trying to get all locations");
				// no locations yet, so fetch them now that a connection exists
				if(MainActivity.instance != null)
				{
					MainActivity.instance.getNearbyLocations(true);
				}
			}
		}
	}

	/**
	 * The "No Connection" string for null is also matched in onConnectionTypeChanged, so both must
	 * stay the same.
	 */
	public String getNetworkConnectionTypeDescription(Integer tag)
	{
		if(tag == null)
		{
			return "No Connection";
		}
		switch(tag.intValue())
		{
		case ConnectivityManager.TYPE_MOBILE:
			return "Mobile";
		case ConnectivityManager.TYPE_WIFI:
			return "WiFi";
		}
		// e.g. 6=ConnectivityManager.TYPE_WIMAX, 9=ConnectivityManager.TYPE_ETHERNET
		return "Other";
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * logged and reported, not rethrown.
	 */
	public void unRegister(Context context) {//need to be called like in dying methods etc "ondestroy"
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			CustomLog.e(TAG, "IllegalArgumentException unregistering the network receiver: " + e);
			JalleVexApplication.logException(e);
		}
    }


	/**
	 * Listeners fire only on a real change of connected state; repeated broadcasts in the same
	 * state do nothing more. eventReceiver must be non-null when a change occurs.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// this gets called on the transition when disconnecting as well as during connecting 
		if(isConnected)
		{
			boolean wasConnected = isConnected;
			// already believed connected, register when was connected and now isn't
			isConnected = isConnected(context);
			if(wasConnected && !isConnected)
			{
				// cache because disconnected
				eventReceiver.networkDisconnected();
			}
		}
		else
		{
			boolean wasConnected = isConnected;
			// already believed disconnected, register when wasn't connected and now is
			isConnected = isConnected(context);
			if(!wasConnected && isConnected)
			{
				// process caches since a connect event occurred just now
				eventReceiver.networkConnected();
				
				// re-get the new WSSIDs, since we are reconnecting
				for(Map.Entry<String, String> entry : Constant._mapServerHostnameToWSSID.entrySet())
				{
					NetworkWssidReceiver eventReceiver = new NetworkWssidReceiver();
					Wssid.getWSSID_Retrofit_Async(eventReceiver, (String)entry.getKey());
				}
			}
		}

		// get connection type and compare to previous
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Runs before the IP check so onIpAddressChanged sees the current connection type.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null)
		{
			onConnectionTypeChanged(networkInfo.getType());
		}
		else
		{
			onConnectionTypeChanged(null);
		}
        
		// get the ip address 
        try
        {
			String prevIpAddress = _strIPAddress;
			_strIPAddress = Constant.getLocalIPAddress();
			// The first broadcast after construction always counts as an IP change, with "" as the
			// previous address.
			if(prevIpAddress == null)
			{
				onIpAddressChanged("");
			}
			else if(!prevIpAddress.equals(_strIPAddress))
			{
				onIpAddressChanged(prevIpAddress);
			}

	        CustomLog.i(TAG, "My IP address is: " + _strIPAddress);
		}
		catch (Exception exception)
        {
			// On failure the previous address is kept and no change is reported.
			exception.printStackTrace();
        }
	}

	@Override
	public void onReceivedWSSID(String server, String WSSID)
	{
		CustomLog.i(TAG, "In NetworkReceiver:onReceivedWSSID. WSSID is" + WSSID + " for server " + server);
		Constant._mapServerHostnameToWSSID.put(server, WSSID);
	}

} // end of NetworkReceiver class
