package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Recommend a new location, where the servers' feature flags turn it on. */
@Config(shadows = {ShadowPackageMonitor.class, RecommendTest.ShadowDecodeFile.class})
public class RecommendTest extends AppHarness {

    /**
     * BitmapFactory.decodeFile closes its file through a call Robolectric intercepts with reflection the JVM
     * refuses (java.io is not opened to it): read the same file as a stream instead.
     */
    @Implements(value = BitmapFactory.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class ShadowDecodeFile extends ShadowNativeBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, opts);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** A device with a camera app, whose user allowed the camera and storage. */
    void camera() {
        PackageManager pm = context().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName cam = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(pm).addActivityIfNotPresent(cam);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(cam, capture);
        shadowOf(JalleVexApplication.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Pictures folder lies in the external storage (the FileProvider's external-path).
        java.io.File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
    }

    static String title(AlertDialog d) {
        return ((TextView) d.findViewById(Resources.getSystem().getIdentifier("alertTitle", "id", "android"))).getText().toString();
    }

    /** The camera app: takes the capture request and writes a small JPEG where the app asked. */
    void takePicture() throws IOException {
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        // The camera writes to the FileProvider uri (external-path "pictures" -> <external>/Pictures); the JVM
        // can't hand out its file descriptor, so the file behind it is written directly.
        try (OutputStream o = new java.io.FileOutputStream(new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        idle();
    }

    @Test public void recommendALocationWithAPhotoAndComments() throws Exception {
        camera();
        nearbyList();
        assertTrue(showsText("Know a business that should use JalleVex?")); // the banner
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_recommend).isVisible());
        menu.performIdentifierAction(R.id.menu_recommend, 0);
        idle();
        assertTrue(shows(RecommendFragment.class));

        // Without a photo nothing is sent.
        activity.findViewById(R.id.recommendation_submit).performClick();
        assertEquals("Please take a photo first", title((AlertDialog) ShadowDialog.getLatestDialog()));

        activity.findViewById(R.id.recommendation_picture).performClick();
        takePicture();
        assertTrue(((ImageView) activity.findViewById(R.id.recommendation_picture)).getDrawable() instanceof BitmapDrawable);
        ((EditText) activity.findViewById(R.id.recommendation_comments)).setText("A busy bakery on 5th");
        activity.findViewById(R.id.recommendation_submit).performClick();
        waitFor("the thanks", () -> "Thank you for your recommendation!".equals(title((AlertDialog) ShadowDialog.getLatestDialog())));
        List<String> leads = server.leads();
        assertEquals(1, leads.size());
        assertTrue(leads.get(0), leads.get(0).contains("source=com.jallevex.android.recommend.actionbar, comments=A busy bakery on 5th}"));
        idle();
        assertTrue(shows(LocationSectionFragment.class));
    }

    @Test public void noRecommendWhereTheFlagsAreOff() {
        server.flags(false); // the JSON API serves no recommend flags
        nearbyList();
        assertFalse(showsText("Know a business that should use JalleVex?"));
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_recommend).isVisible());
    }
}
