package com.jallevex.consumer.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SplashScreenFragment extends Fragment {
    public static final String TAG = "Waitline SplashScreenFragment";
    public static final int SPLASH_SCREEN_ANIMATION_DURATION = 3; // Animation duration, in multiples of Android's config_shortAnimTime
    public static final int SHOW_SPLASH_SCREEN_MILLISECONDS = 3000; // How long to show the splash screen before finishing, milliseconds
    /**
     * Static, so it lasts for the life of the process rather than of one fragment instance.
     */
    public static boolean hasShownSplash = false; // Only show splash screen on first pass through the app
    public static boolean checkIfBlacklisted = false;
    /**
     * Wall-clock millis of the latest splash in this process; 0 until then.
     */
    public static long lastSplashTimeMillis = 0;
    /**
     * SPLASH_SCREEN_ANIMATION_DURATION times config_shortAnimTime; e.g. a 200 ms short time gives
     * 3 × 200 = 600 ms.
     */
    public static int animationDurationMillis; // Set in onCreateView.

    public View mapLightImage;
    public View colorLayout;
    public View colorWithTaglineLayout;

    public boolean loadFailed = false;

    public final SplashScreenFinishRunnable finishCallback = new SplashScreenFinishRunnable(SplashScreenFragment.this);

    /**
     * The owner of this fragment must implement this interface.
     * <p/>
     * It receives this call when the splash screen is finished so it can proceed.
     */
    public interface EventReceiver {
        public void onFinishedSplashScreen();
    }

    public EventReceiver eventReceiver;

    /**
     * Both overloads bind, so the receiver is set whichever one the platform calls; a second bind
     * just stores the same activity again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindEventReceiver(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindEventReceiver(context);
    }

    /**
     * We define a convenience EventReceiver interface for ourselves and expect the calling activity to implement it.
     *
     * @param context The object passed into onAttach(), which we enforce must be
     *                implementing EventReceiver
     */
    public final void bindEventReceiver(Context context) {
        // Only an Activity context is used; any other context leaves eventReceiver null.
        Activity parentActivity = null;
        if (context instanceof Activity)
            parentActivity = (Activity) context;

        try {
            eventReceiver = (EventReceiver) parentActivity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(parentActivity.toString() + " must implement EventReceiver");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A repeat create within 86400000 ms (24 × 60 × 60 × 1000, one day) of the first splash
        // finishes at once. After that the splash shows again and lastSplashTimeMillis is
        // set to that time. The blacklist request below is sent in every case.
        if (hasShownSplash) {
            Time time = new Time();
            time.setToNow();
            if (time.toMillis(true) - lastSplashTimeMillis < 86400000L) {
                // Don't show splash screen more than once a day.
                eventReceiver.onFinishedSplashScreen();
            } else {
                lastSplashTimeMillis = time.toMillis(true);
            }
        } else {
            hasShownSplash = true;
            Time time = new Time();
            time.setToNow();
            lastSplashTimeMillis = time.toMillis(true);
        }

        // Check for a blacklist on the first default peer server.
        Kiosk.getBlacklist_Retrofit_Async(BuildConfig.DEFAULT_PEER_SERVERS[0],
                new SplashBlacklistReceiver(SplashScreenFragment.this));
    }

    /**
     * Creates and returns the view hierarchy associated with the fragment.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null if inflation throws OutOfMemoryError, so the fragment returns no UI and
        // loadFailed is set.
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.map_light, container, false);
            mapLightImage = rootView.findViewById(R.id.map_light_image);

            // Pre-hide
            colorLayout = rootView.findViewById(R.id.map_color_layout);
            colorLayout.setVisibility(View.GONE);

            colorWithTaglineLayout = rootView.findViewById(R.id.map_color_with_tagline_layout);
            colorWithTaglineLayout.setVisibility(View.GONE);

            // Retrieve and cache the system's default config_shortAnimTime.
            animationDurationMillis = SPLASH_SCREEN_ANIMATION_DURATION *
                    getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (OutOfMemoryError oom) {
            CustomLog.e(TAG, "OutOfMemoryError, couldn't load splash screen: " + oom);
            JalleVexApplication.logException(oom);
            loadFailed = true;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        JalleVexApplication.trackFragment("Splash Screen");
    }
}
