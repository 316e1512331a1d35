/*
 * Lets the user attach a photo and comments for a recommendation, shows the photo scaled and
 * upright, and reacts to the result of submitting it. When a photo arrives through imageReady, its
 * EXIF orientation is read into photoRotation. A downsampled bitmap sized to the picture view is
 * then shown, with the view turned by that same angle. createScaledImage later recompresses the
 * file as JPEG, lowering quality until it fits under MAX_IMAGE_SIZE, and writes photoRotation into
 * the new file's EXIF data. For that reason imageReady must run first for the rotation to carry
 * over.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecommendFragment extends Fragment implements TakePhoto.TakePhotoEventReceiver,
        RecommendService.RecommendationEventReceiver {
    public static final String TAG = "RecommendFragment";

    /**
     * 254 KiB, that is 260096 bytes. createScaledImage keeps lowering JPEG quality while its
     * output is larger than this.
     */
    public static final long MAX_IMAGE_SIZE = 254 * 1024;
    /**
     * Starting from 45, createScaledImage retries at 40, 35 and so on down to 10.
     */
    public static final int DEFAULT_JPEG_QUALITY = 45;

    /**
     * Path of the latest photo passed to imageReady. It is null on a new instance and again after
     * a successful submission.
     */
    public String imagePath;

    @BindView(R.id.recommendation_picture) ImageView picture;
    @BindView(R.id.recommendation_comments) EditText comments;
    @BindView(R.id.recommendation_submit) Button submit;

    public Unbinder unbinder;

    /**
     * Degrees taken from the photo's EXIF tag, one of 0, 90, 180 or 270. It is set by imageReady
     * and read by createScaledImage.
     */
    public int photoRotation = 0;

    public static String source;

    public ProgressDialog progressDialog;

    /**
     * Default Constructor.
     */
    public RecommendFragment() {
    }

    /**
     * Maps the EXIF orientation tag to degrees. Any tag value outside the three rotations,
     * including a missing tag, gives 0, and an unreadable file is logged and also gives 0. The URI
     * is only used to notify observers; the EXIF data comes from the file at imagePath.
     */
    public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath){
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface ei = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            CustomLog.i(TAG, "Exif orientation: " + orientation);
            CustomLog.i(TAG, "Rotate value: " + rotate);
        } catch (IOException e) {
            CustomLog.e(TAG, "Error getting EXIF data: " + e);
        }
        return rotate;
    }

    /**
     * Static factory method for creating RecommendFragment.
     *
     * @return A new instance of Fragment RecommendFragment.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    /**
     * Reverses getCameraPhotoOrientation by writing the EXIF tag for 90, 180 or 270 degrees and
     * saving it into f. A rotation of 0 returns without opening the file, and any other nonzero
     * value writes tag 0. IO errors are logged and not rethrown.
     */
    public static void setPhotoEXIFOrientation(File f, int rotate) {
        if(rotate == 0) {
            return;
        }
        try {
            ExifInterface ei = new ExifInterface(f.getAbsolutePath());
            int exifRotation = 0;
            switch (rotate) {
                case 90:
                    exifRotation = ExifInterface.ORIENTATION_ROTATE_90;
                    break;
                case 180:
                    exifRotation = ExifInterface.ORIENTATION_ROTATE_180;
                    break;
                case 270:
                    exifRotation = ExifInterface.ORIENTATION_ROTATE_270;
                    break;
                default:
                    exifRotation = 0;
            }
            ei.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifRotation));
            ei.saveAttributes();
        } catch (IOException e) {
            CustomLog.e(TAG, "Error setting EXIF data: " + e);
        }
    }

    /**
     * Decodes the picked photo at reduced size for the picture view and shows it at its EXIF
     * angle. The picture view must be bound and already laid out, since its size drives the
     * sampling.
     */
    @Override
    public void imageReady(Uri uri, String imagePath) {
        this.imagePath = imagePath;

        photoRotation = getCameraPhotoOrientation(getContext(), uri, imagePath);

        int width, height;
        // At 90 or 270 degrees the view is turned sideways, so the image width has to fit the
        // view's height, and the height its width.
        if (photoRotation == 90 || photoRotation == 270) {
            // Flipped orientation
            width = picture.getHeight();
            height = picture.getWidth();
        } else {
            width = picture.getWidth();
            height = picture.getHeight();
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        final int originalWidth = options.outWidth;
        final int originalHeight = options.outHeight;

        // Takes the larger shrink ratio so both sides fit. For example, a 4000x3000 photo with a
        // 1000x800 target gives max(4, 3) = 4. A photo smaller than the target gives 0 by integer
        // division, which BitmapFactory treats like 1.
        int inSampleSize = Math.max(originalWidth / width, originalHeight / height);

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.outWidth = width;
        options.outHeight = height;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        // Clears any color filter on the view before the photo is shown.
        picture.setColorFilter(0);
        // The bitmap is decoded unrotated, so turning the view by the EXIF angle is what makes it
        // display upright.
        picture.setRotation(photoRotation);
        picture.setImageBitmap(bitmap);
    }

    /**
     * scaleFactor is the JPEG quality, from 0 to 100. Each oversized result retries 5 lower with a
     * new file, unless that would be 5 or below, in which case the oversized file is returned. A
     * scaleFactor of 5 or below goes back to DEFAULT_JPEG_QUALITY. Returns null on an IO error.
     */
    public final File createScaledImage(int scaleFactor, String imagePath) {
        CustomLog.i(TAG, "Creating scaled iamge");

        if (scaleFactor <= 5) {
            // Quality too low, fall back to the default quality
            scaleFactor = DEFAULT_JPEG_QUALITY;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Halves each side before compressing, so a 4000x3000 photo is encoded at 2000x1500.
            options.inSampleSize = 2;
            options.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

            File f = TakePhoto.createImageFile();

            FileOutputStream fOut = new FileOutputStream(f);
            // The stream is closed even if compression throws, so the file handle is released on
            // the error path too.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, scaleFactor, fOut);
            } finally {
                fOut.close();
            }

            // Traced from 45, oversized results retry at 40, 35, 30, 25, 20, 15 and 10. At 10 this
            // test fails, and that file is returned whatever its size.
            if (f.length() > MAX_IMAGE_SIZE && scaleFactor > 10) {
                // Still too big, compress even more
                CustomLog.i(TAG, "Scaled image too large, reducing quality..");
                return createScaledImage(scaleFactor-5, imagePath);
            } else {
                CustomLog.i(TAG, "Successfully scaled image: " + f.length());
            }
            // Only the returned file gets the EXIF rotation, since retried attempts return
            // through the recursion above.
            setPhotoEXIFOrientation(f, photoRotation);

            return f;
        } catch (IOException e) {
            CustomLog.e(TAG, "Error creating scaled image " + e);
            return null;
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recommend_location_with_camera, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // This fragment is passed to the click listener as the receiver for photo events.
        picture.setOnClickListener(new TakePhotoClickListener(this));

        submit.setOnClickListener(new AboutLogoClickListener(this, 1));

        // imagePath is null here unless this instance got a photo before its view was recreated.
        JalleVexApplication.sendEvent("ShownRecommendFragment", imagePath);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls picture, comments and submit, so any callback that runs after this and touches
        // them sees null.
        unbinder.unbind();
    }

    @Override
    public void onRecommendFailure() {
        // The progress dialog is not assigned in this class and may be absent, hence the null
        // check.
        if(progressDialog != null) {
            progressDialog.hide();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.recommend_submit_failure)
                .show();
    }

    @Override
    public void onRecommendSuccess() {
        if(progressDialog != null) {
            progressDialog.hide();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.recommend_submit_sucessful)
                .show();
        // Cleared so a later view of this fragment starts without the submitted photo path.
        imagePath = null;
        FragmentManager fm = this.getFragmentManager();
        // getFragmentManager returns null once the fragment is detached, and then no back
        // navigation happens.
        if (fm != null) {
            CustomLog.i(TAG, "Popping back stack after submission");
            fm.popBackStack();
        }
    }

    @Override
    public void permissionsDenied() {
        // Only a message is shown. imagePath and the displayed picture stay as they were.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.recommend_permission_denied)
                .show();
    }
}
