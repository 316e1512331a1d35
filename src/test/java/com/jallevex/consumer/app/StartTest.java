package com.jallevex.consumer.app;

import static org.junit.Assert.assertTrue;

import android.widget.Switch;
import org.junit.Test;

/**
 * The start command (README): a first run of the app against the stand-in servers, from the consent
 * screen through the splash to the nearby locations; screenshots go to target/start-*.png.
 */
public class StartTest extends AppHarness {
    @Test public void firstRunReachesTheNearbyLocations() throws Exception {
        grantLocation();
        launch();
        screenshot("start-1-consent");
        assertTrue(shows(ConsentScreenFragment.class));
        ((Switch) activity.findViewById(R.id.consent_agree_collecting_phone_number_switch)).setChecked(true);
        activity.findViewById(R.id.consent_submit).performClick();
        assertTrue(context().getSharedPreferences("consent", 0).getBoolean("consent_allow_collecting_phone_number", false));
        idle();
        assertTrue(shows(SplashScreenFragment.class));
        screenshot("start-2-splash");
        fix(LAT, LON);
        pastSplash();
        waitFor("the seeded locations", () -> showsText("Acme Licensing Centre Street"));
        screenshot("start-3-nearby");
        assertTrue(Constant.getAllLocations().size() >= 3);
    }
}
