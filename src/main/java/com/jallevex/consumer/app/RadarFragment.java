/*
 * Hosts the radar screen. It inflates the layout, keeps a reference to the radar view, stops its
 * sweep on pause and restarts it on resume. Each resume also checks location services. When they
 * are off, it shows a dialog offering the settings. When they are on, it runs any nearby-locations
 * refresh requested through the shared static flag.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class RadarFragment extends Fragment {
    public final static String TAG = "RadarFragment";
    public RadarView radarView;
    /**
     * Being static, this flag is shared by every instance and outlives recreation of this
     * fragment. onResume clears it only when location services are on.
     */
    public static boolean needsNearbyRefresh = false;

    public RadarFragment() {

    }

    @Override
    public View  onCreateView(LayoutInflater inflater,
                              @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.radar, container, false);

        // find the radar view
        radarView = rootView.findViewById(R.id.radar);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop the sweep
        radarView.stopSweep();
    }

    @Override
    public void onResume() {
        super.onResume();
        JalleVexApplication.trackFragment("Radar Screen");
        radarView.invalidate();

        // start sweeping again
        radarView.startSweep();

        // Check location services status
        final Context context = getActivity();
        // While services are off, needsNearbyRefresh stays set, so the refresh runs on a later
        // resume once they are back on.
        if (!MyLocationListener.locationServicesEnabled()) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage(context.getString(R.string.main_location_off));

            b.setPositiveButton(
                    context.getString(R.string.main_location_settings),
                    new MultiActionDialogListener(context, 5));
            b.setNegativeButton(context.getString(android.R.string.cancel),
                    new DisclaimerClickListener(3));
            b.create().show();
        } else if (needsNearbyRefresh) {
            // Refresh the nearby locations once when requested
            needsNearbyRefresh = false;
            CustomLog.i(TAG, "Calling getNearbyLocations(true)");
            MainActivity.instance.getNearbyLocations(true);
        }
    }
}
