/*
 * Shows one location's details and a map of it, using the location looked up from the locationID
 * argument in onCreate. onCreateView fills the name, address, distance, phone and hours views and
 * hides rows whose data is missing. It makes the address row open a directions intent and the call
 * row use PhoneCallClickListener. It then picks a map. With Google Play Services installed and
 * OpenGL ES 2.0 or later, it inflates a Google MapView that receives its map in onMapReady.
 * Otherwise it inflates an osmdroid map centred on the location. onHiddenChanged keeps a static
 * call count and, on the second call while hiding, checks Play Services and location permission.
 */
package com.jallevex.consumer.app;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;

public class LocationFragment extends Fragment implements OnMapReadyCallback {

    public final static int OSMDROID_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 2;

    public static final String TAG = "JalleVex LocationFragment";
    public static final String locationIDArg = "locationID";
    /**
     * Static, so the count is shared by every instance of this fragment within the process.
     */
    public static int onHiddenChangedCount;
    public GoogleMap googleMap;
    public MapView googleMapView;
    /**
     * Set in onCreateView according to the map chosen and cleared in onDestroyView.
     */
    public boolean usingGoogleMap;
    /**
     * Returned by ButterKnife.bind; unbinding it in onDestroyView releases the bound views.
     */
    public Unbinder unbinder;
    @BindView(R.id.textViewLocationName)
    TextView textViewLocationName;
    @BindView(R.id.textViewAddressValue)
    TextView textViewAddressValue;
    @BindView(R.id.textViewAddressLine2Value)
    TextView textViewAddressLine2Value;
    @BindView(R.id.textViewCityAndProvinceValue)
    TextView textViewCityAndProvinceValue;
    @BindView(R.id.textViewDistanceValue)
    TextView textViewDistanceValue;
    @BindView(R.id.textViewPhoneNumber)
    TextView textViewPhoneNumber;
    @BindView(R.id.textViewHours)
    TextView textViewHours;
    @BindView(R.id.location_phone_layout)
    LinearLayout phoneLayout;
    @BindView(R.id.location_hours_layout)
    LinearLayout hoursLayout;
    @BindView(R.id.location_call_layout)
    LinearLayout callLayout;
    @BindView(R.id.location_address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.location_phone_icon)
    TextView phoneIcon;
    /**
     * Null when there are no arguments or the ID is not found; onCreateView then skips all filling
     * and map setup.
     */
    public JalleVexLocation location;

    /**
     * Stores the ID in the arguments bundle, which the framework keeps across fragment recreation;
     * onCreate reads it back.
     */
    public static LocationFragment newInstance(long locationID) {
        Bundle arguments = new Bundle();
        arguments.putLong(locationIDArg, locationID);
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Checks only that the Play Services package is installed, not that it is usable;
     * getActivity() must be non-null, so call it only while attached.
     */
    public boolean isGooglePlayServiceInstalled() {
        try {
            getActivity().getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLong returns 0 when the key is absent from the bundle.
        if (getArguments() != null) {
            long locationID = getArguments().getLong(locationIDArg);
            location = Constant.getLocation(locationID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.location, container, false);
        // Binding must happen before any @BindView field below is used.
        unbinder = ButterKnife.bind(this,rootView);
        if (null != location) {
            textViewLocationName.setText(location.description);
            if (null != location.location) {
                if (null != location.location.address) {
                    if (null != location.location.address.line1) {
                        // Address parts stored as the literal text "null" are treated as missing.
                        if (!location.location.address.line1.equals("null")) {
                            textViewAddressValue.setText(location.location.address.line1);
                        }
                    }

                    if (null != location.location.address.line2
                            && !location.location.address.line2.equals("null")) {
                        textViewAddressLine2Value.setText(location.location.address.line2);
                    } else {
                        textViewAddressLine2Value.setVisibility(View.GONE);
                    }

                    // Builds "City, State". For example, city "Springfield" and state "IL" give
                    // "Springfield, IL". If only one is present, the text is just that part. If
                    // neither is present, an empty string is shown.
                    String join = "";

                    if (null != location.location.address.city) {
                        if (!location.location.address.city.equals("null")) {
                            join += location.location.address.city;
                        }
                    }

                    if (null != location.location.address.state) {
                        if (!location.location.address.state.equals("null")) {
                            if (join.isEmpty()) {
                                join = location.location.address.state;
                            } else {
                                join += ", " + location.location.address.state;
                            }
                        }
                    }

                    textViewCityAndProvinceValue.setText(join);
                }
            }

            // When no distance is available, the distance view keeps its layout default.
            String distance = Constant.getLocalizedDistance(location, getActivity());
            if (null != distance) {
                textViewDistanceValue.setText(distance);
            }

            addressLayout.setOnClickListener(new OnClickDirections());

            // With neither phone nor hours, the whole call row is hidden; otherwise each missing
            // item hides only its own sub-row.
            if ((null != location.primaryPhone) || (null != location.hours)) {
                if (null != location.primaryPhone) {
                    String phoneNumber = " " + location.primaryPhone.value;
                    textViewPhoneNumber.setText(phoneNumber);
                    callLayout.setOnClickListener(new PhoneCallClickListener(this));
                } else {
                    phoneLayout.setVisibility(View.GONE);
                    phoneIcon.setVisibility(View.GONE);
                }

                if (null != location.hours) {
                    String hours = " " + location.hours;
                    textViewHours.setText(hours);
                } else {
                    hoursLayout.setVisibility(View.GONE);
                }

            } else {
                callLayout.setVisibility(View.GONE);
            }

            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means OpenGL
            // ES 2.0.
            boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
            if (isGooglePlayServiceInstalled() && supportsEs2) {
                usingGoogleMap = true;
                ViewStub viewStub = rootView.findViewById(R.id.google_map_stub);
                viewStub.inflate();
                googleMapView = rootView.findViewById(R.id.map);
                // MapView needs its lifecycle forwarded here and in onResume, onPause, onLowMemory
                // and onDestroyView. Each of those is guarded by usingGoogleMap because googleMapView
                // is only set on this branch.
                googleMapView.onCreate(savedInstanceState);
                // Asynchronous: onMapReady is called later with the map instance.
                googleMapView.getMapAsync(this);
            } else {
                usingGoogleMap = false;
                CustomLog.i(TAG, "Google Play Services not installed, using alternate map");

                // set the user-agent for openstreetmap requests
                Configuration.getInstance().setUserAgentValue("com.jallevex.consumer.app");

                // ask for storage access if it has not been granted
                if (!Constant.externalStoragePermissionGranted()) {
                    // The dialog only shows a message, and what happens on cancel is left to
                    // FragmentCancelListener. The map below is inflated whatever the answer.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("In order to show this location on a map, " +
                                    "we need to be able to write data to storage.")
                            .setOnCancelListener(new FragmentCancelListener(1, this))
                            .show();
                }

                ViewStub viewStub = rootView.findViewById(R.id.openstreetmap_stub);
                viewStub.inflate();
                org.osmdroid.views.MapView mapView = rootView.findViewById(R.id.map);
                // MAPNIK is osmdroid's standard OpenStreetMap tile source. Zoom 14 matches the
                // zoom the Google map uses in onMapReady.
                mapView.setTileSource(TileSourceFactory.MAPNIK);
                mapView.setMultiTouchControls(true);

                IMapController mapController = mapView.getController();
                mapController.setZoom(14);

                // add points to open street map
                GeoPoint startPoint;
                // Without coordinates, the map keeps osmdroid's default centre and shows no
                // marker.
                if (location.haveLocation()) {
                    startPoint = new GeoPoint(location.location.latitude, location.location.longitude);
                    mapController.setCenter(startPoint);

                    ArrayList<OverlayItem> items = new ArrayList<>();
                    items.add(new OverlayItem(location.description, location.description, startPoint));

                    ItemizedOverlayWithFocus<OverlayItem> focusItemizedOverlay =
                            new ItemizedOverlayWithFocus<>(getActivity(), items, new OverlayTapListener());
                    mapView.getOverlays().add(focusItemizedOverlay);
                }
            }
        }

        // Hides any open soft keyboard using the focused view's window token; nothing is done when
        // no view has focus.
        View currentFocus = getActivity().getCurrentFocus();
        if (null != currentFocus) {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (usingGoogleMap) {
            googleMapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before the view hierarchy goes away so the bound view fields are cleared.
        unbinder.unbind();
        if (usingGoogleMap) {
            googleMapView.onDestroy();
            // Clearing the flag keeps onDestroy, which runs after onDestroyView, from destroying
            // the same MapView a second time.
            usingGoogleMap = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only acts on the second call, when the fragment is being hidden
        onHiddenChangedCount++;
        // Because the counter is static and only ever grows, this body runs at most once per
        // process, and only if the second call overall is a hide. For example, hide (count 1),
        // then show (count 2, not hidden, skipped), then hide (count 3) does nothing.
        if (onHiddenChangedCount == 2 && hidden) {
            Activity activity = getActivity();
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            if (status == ConnectionResult.SUCCESS) {
                // Permission is requested only when neither fine nor coarse location is granted.
                // With either one, the my-location layer is enabled if a map instance is held.
                if (ContextCompat.checkSelfPermission(requireContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(requireContext(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    MainActivity.askForLocationPermission(getActivity(), true);
                } else if (null != googleMap) {
                    googleMap.setMyLocationEnabled(true);
                }
            } else {
                // getErrorDialog returns null for statuses it has no dialog for, hence the check.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, activity, 0);
                if (null != dialog) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (usingGoogleMap) {
            googleMapView.onLowMemory();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        CustomLog.i(TAG, "Received google map instance");
        // Kept so that onHiddenChanged can enable the my-location layer; onPause drops it again.
        this.googleMap = googleMap;

        // set location with lat/lng points
        if (location.haveLocation()) {
            LatLng latLng = new LatLng(location.location.latitude, location.location.longitude);
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

            // The marker title prefers the merchant name and falls back to the description, which
            // is also used as the snippet.
            String title = location.merchant != null && location.merchant.name != null ?
                    location.merchant.name : location.description;
            this.googleMap.addMarker(new MarkerOptions()
                    .title(title)
                    .snippet(location.description)
                    .position(latLng));
        }
    }

    @Override
    public void onPause() {
        // The map reference is cleared on pause. getMapAsync is only called from onCreateView, so
        // googleMap stays null after a resume until the view is recreated.
        if (usingGoogleMap) {
            googleMapView.onPause();
            if (null != googleMap) {
                googleMap.getCameraPosition();
                googleMap = null;
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        CustomLog.i(TAG, "onResume");
        if (usingGoogleMap) {
            // Forwarded before super.onResume so the MapView resumes drawing along with the
            // fragment.
            googleMapView.onResume();
        }
        super.onResume();
    }

    /**
     * An inner class so it can read the fragment's location. It opens the directions URI from
     * Constant, labelled with the merchant name when present and otherwise with the description.
     */
    public class OnClickDirections implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String name = location.merchant != null && location.merchant.name != null ?
                    location.merchant.name : location.description;

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Constant.generateDirectionsURI(location, name));

            // resolveActivity returns null when no installed app handles the intent; the tap then
            // does nothing instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }
}
