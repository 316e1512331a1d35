/*
 * Runs the about screen and its demo-mode switch. onCreateView inflates the layout, binds views
 * through ButterKnife, writes the version text, makes detail links clickable and attaches
 * listeners to the logo and the attribution container. It shows the disable-demo container only
 * when Constant.demoModeEnabled is set. Each onReceivedNearbyLocation call caches the location and
 * bumps a static counter; the seventh call shows the container, recolours MainActivity's action
 * bar and pops the screen. The disable button runs disableDemoMode to reset global and
 * MainActivity state, then hides the container and pops the screen; bindings made in onCreateView
 * are released in onDestroyView.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

public class AboutSectionFragment extends Fragment implements Kiosk.GetLocationsEventReceiver {

	public static final String TAG = "JalleVex AboutFragment";

	/**
	 * Counts received nearby locations; demo mode is shown once it reaches seven.
	 */
	public static int logoTapCount = 0;
	@SuppressWarnings("FieldCanBeLocal")
	public Unbinder unbinder;
	@BindView(R.id.about_version_textview)
	TextView aboutVersionTextview;
	@BindView(R.id.about_detail_textview)
	TextView aboutDetailTextview;
	@BindView(R.id.about_jallevex_logo)
	ImageView aboutJallevexLogo;
	/**
	 * Container holding the Disable Demo Mode button. Should be visible only when demo mode is on.
	 */
	@BindView(R.id.about_demo_layout)
	LinearLayout aboutDemoLayout;
	@BindView(R.id.about_open_source_attribution)
	LinearLayout aboutOpenSourceAttribution;
	public final Handler handler = new Handler();
	public static final String JALLEVEX_BLUE = "#199AD6";
	public ProgressDialog progressDialog;
	public boolean pendingDemoUnlock = false;
	public final DemoModeEnableTask fragmentHelper = new DemoModeEnableTask(this);

	/**
	 * Disables consumer app demo mode by resetting demo mode fields
	 * in Constants, and clearing stored nearby locations.
	 */
	public static void disableDemoMode() {
		CustomLog.i(TAG, "Disabling demo mode");
		Constant.demoModeEnabled = false;
		Constant.clearStoredLocations();
		// MainActivity.instance must already be set here. The flag and stored locations are
		// cleared before this refetch, so the refetch starts with demo mode off and an empty
		// cache.
		MainActivity.instance.getNearbyLocations(true);
		MainActivity.instance.resetNavigationDrawerTitle();
		MainActivity.instance.setActionBarBackground(null);
		MainActivity.instance.invalidateOptionsMenu();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.about, container, false);
		// Kept so onDestroyView can release the bound views; the @BindView fields are valid only
		// until then.
		unbinder = ButterKnife.bind(this, rootView);

		String versionCode = String.format(getString(R.string.about_version), "1.2", 1745);
		aboutVersionTextview.setText(versionCode);
		//make link clickable
		aboutDetailTextview.setMovementMethod(LinkMovementMethod.getInstance());
		aboutJallevexLogo.setOnClickListener(new AboutLogoClickListener(this, 2));
		// Visibility is read once from the global flag; later changes come only through
		// onDisableDemoMode and the seventh onReceivedNearbyLocation call.
		if (Constant.demoModeEnabled)
		{
			aboutDemoLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			aboutDemoLayout.setVisibility(View.GONE);
		}
		aboutJallevexLogo.setOnTouchListener(new DemoModeTouchListener(this));
		aboutOpenSourceAttribution.setOnTouchListener(new OpenSourceClickListener(this, inflater));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound view fields, so callbacks arriving afterwards must check them, as
		// onReceivedNearbyLocation does.
		unbinder.unbind();
	}

	/**
	 * Disable demo mode.
	 * Set disable demo layout to GONE.
	 */
	@OnClick (R.id.about_demo_button)
	public void onDisableDemoMode()
	{
		CustomLog.i(TAG, "Disabling demo mode button hit");
		disableDemoMode();

		aboutDemoLayout.setVisibility(View.GONE);
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onReceivedNearbyLocation(final String server, final JalleVexLocation jalleVexLocation) {
		// Static, so the count carries across fragment instances: six calls leave it at 6, and the
		// seventh passes the check below.
		logoTapCount++;

		//Store the location in the nearby locations cache
		jalleVexLocation.merchant = new JalleVexLocation.Merchant();
		// The cached entry gets a new Merchant carrying the location's indirect ID before it is
		// stored.
		jalleVexLocation.merchant.indirectId = jalleVexLocation.indirectID;
		NearbyLocations.MerchantLocations merchantLocations = new NearbyLocations.MerchantLocations();
		merchantLocations.locations = new ArrayList<>();
		merchantLocations.locations.add(jalleVexLocation);
		NearbyLocations.messageBundlesToServer.put(server, 0);
		NearbyLocations.onReceivedNearbyLocations(merchantLocations.locations, null, null, server, false);

		//show demo mode and remove progress dialog
		if (logoTapCount == 7) {
			// Reset first, so another seven calls are needed to trigger again.
			logoTapCount = 0;
			if (aboutDemoLayout != null) {
				aboutDemoLayout.setVisibility(View.VISIBLE);
			}

			MainActivity.instance.setActionBarBackground(JALLEVEX_BLUE);
			MainActivity.instance.setNavigationDrawerTitle(MainActivity.instance.getString(R.string.drawer_close));
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Pops only while the screen is shown and attached, because a detached fragment has no
			// activity to pop from.
			if (isVisible() && (getActivity() != null)) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		JalleVexApplication.trackFragment("About Screen");
	}
}
