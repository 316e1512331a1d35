package com.jallevex.consumer.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Helpers of StartupTest and FindingLocationsTest: each test starts as a new process would. */
public abstract class StartHarness extends AppHarness {
    /** Draws the window frame by frame while time passes, as the screen would (drawer slides, animations). */
    void frames(long millis) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            root.draw(canvas);
            pass(16);
        }
    }

    String actionBarTitle() {
        return String.valueOf(activity.getActionBar().getTitle());
    }

    /** A returning user near the seeded locations, through the splash. */
    void startNearby(String phone) {
        returningUser(phone, true);
        launch();
        fix(LAT, LON);
        waitFor("the nearby locations", () -> Constant.getAllLocations().size() == 4 && NearbyLocations.getNearbyLocationsFinished() && splashChecked());
        pass(3500);
    }

}
