package com.jallevex.consumer.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

// This prepares and accesses the camera feature in order to take a photo
public class TakePhoto {
    public static final String TAG = "TakePhoto";

    // Member variables
    public static TakePhotoEventReceiver eventReceiver = null;
    /**
     * This state is static and shared by every caller. A new takePhoto call replaces the receiver
     * and the paths left by the previous one.
     */
    public static Uri currentPhotoUri = null;
    public static String currentPhotoPath = null;
    public static final int IMAGE_CAPTURE_REQUEST = 1;  // so the caller knows what request this is

    static public boolean permissionsGranted() {
        boolean writePermission = ContextCompat.checkSelfPermission(JalleVexApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean cameraPermission = ContextCompat.checkSelfPermission(JalleVexApplication.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        return writePermission && cameraPermission;
    }

    static public void permissionsRequestAccepted(Activity activity) {        // permissions were just granted so now we can take the photo
        CustomLog.i(TAG, "Permissions granted");
        takePhoto(activity, eventReceiver);
    }

    static public void permissionsRequestDenied() {
        CustomLog.i(TAG, "Permissions denied");
        if (eventReceiver != null) {
            eventReceiver.permissionsDenied();
        }
    }

    static public interface TakePhotoEventReceiver {
        // invoked when a photo is ready, path is the file path of the photo
        void imageReady(Uri uri, String path);
        void permissionsDenied();
    }

    static public void takePhoto(Activity activity, TakePhotoEventReceiver receiver) {           // checks for permission and invokes receiver when the image is ready

        // save localized event receiver for invocation by this class
        eventReceiver = receiver;

        // With no camera, or no app to handle the capture intent, this returns without telling the
        // receiver.
        PackageManager pm = activity.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) == false) {
            CustomLog.e(TAG, "Device does not have a camera");
            return;
        }

        // check for permissions needed to create and write to the file
        if (permissionsGranted() == false) {
            // The receiver is stored before asking, so permissionsRequestAccepted can restart the
            // capture with it. The activity must route the result for PHOTO_PERMISSIONS_REQUEST to
            // permissionsRequestAccepted or permissionsRequestDenied.
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions[1] = Manifest.permission.CAMERA;
            ActivityCompat.requestPermissions(activity, permissions, PHOTO_PERMISSIONS_REQUEST);
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        File photoFile = null;
        try {
            // create a new file that we can upload later
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            CustomLog.e(TAG, "Error creating image file");
            return;
        }

        // file was created ok so continue and get a file URI

        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The authority must match the FileProvider declared for the app, and the file must
            // lie in one of its configured paths, or this throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(activity,
                    "com.jallevex.consumer.app.fileprovider",
                    photoFile);
            currentPhotoUri = photoURI;
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Receivers hear about the photo only through notifyCaller, which must run when the
            // activity gets the result for IMAGE_CAPTURE_REQUEST.
            activity.startActivityForResult(takePictureIntent, TakePhoto.IMAGE_CAPTURE_REQUEST);
        }
    }

    // Creates an image file for the given camera intent so it can be saved later
    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);          // use this directory for pictures
        // createTempFile puts random digits between prefix and suffix, so two photos taken in the
        // same second still get distinct names, e.g. JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save the file path for the caller
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    // caller can then get the file path of the photo
    static public void notifyCaller() {
        // Passes whatever takePhoto last stored. The path stays null if no file was ever created.
        if (eventReceiver != null) {
            eventReceiver.imageReady(currentPhotoUri, currentPhotoPath);
        }
    }

    public static final int PHOTO_PERMISSIONS_REQUEST = 3;
}
