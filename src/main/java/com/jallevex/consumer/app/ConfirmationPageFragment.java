/*
 * Displays a confirmation page as HTML in a WebView, lets the user save the full rendered page as
 * a PNG image and share it, and tells the host activity when the user is done. The HTML and queue
 * ID arrive through newInstance arguments or, after recreation, from the saved state. onCreate
 * stores that bundle on the matching queue through Constant before onCreateView loads the page,
 * using the queue's server as base URL. The host activity must implement EventReceiver.
 * ButterKnife binds the WebView and the save and done click handlers in onCreateView and releases
 * them in onDestroyView.
 */
package com.jallevex.consumer.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A fragment to display a confirmation page.
 */

public class ConfirmationPageFragment extends Fragment
{

    public static final String TAG = "ConfirmationPageFragment";
    /**
     * Set from the host activity in attachEventReceiver; it is null when the context is not an
     * Activity, and onFinished calls it directly.
     */
    public EventReceiver eventReceiver;
    public String htmlArg;
    public long queueId;
    public String server;
    @BindView(R.id.confirmation_page_webview)
    WebView webView;

    // Used for binding views
    public Unbinder unbinder;

    // Permission request codes
    public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Implemented by the host activity to learn which queue's confirmation page the user finished
     * with.
     */
    public interface EventReceiver
    {
        void onFinishedConfirmationPage(long queueId);
    }

    /**
     * Both onAttach overloads route to attachEventReceiver, so the receiver is set whichever one
     * the platform calls; a second call just assigns the same activity again.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        attachEventReceiver(activity);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        attachEventReceiver(context);
    }

    /**
     * The "HTML Arg" and "Queue ID" keys must match those read in onCreate and written in
     * onSaveInstanceState, because either bundle is read the same way.
     */
    public static ConfirmationPageFragment newInstance(String htmlArg, long queueId)
    {
        Bundle args = new Bundle();
        args.putString("HTML Arg", htmlArg);
        args.putLong("Queue ID", queueId);

        ConfirmationPageFragment confirmationPageFragment = new ConfirmationPageFragment();
        confirmationPageFragment.setArguments(args);

        return confirmationPageFragment;
    }

    /**
     * A context that is not an Activity yields a null receiver, while an activity that does not
     * implement EventReceiver fails the cast with a message naming that activity.
     */
    public final void attachEventReceiver(Context context)
    {
        Activity activity;
        if (context instanceof Activity)
        {
            activity = (Activity) context;
        }
        else
        {
            activity = null;
        }
        try
        {
            eventReceiver = (EventReceiver) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement EventReceiver");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle;
        // Saved state is used before the arguments. With neither there is nothing to show, so
        // creation fails with a RuntimeException.
        if (savedInstanceState == null)
        {
            if (getArguments() == null)
            {
                throw new RuntimeException("No data to display for confirmation");
            }
            else
            {
                bundle = getArguments();
            }
        }
        else
        {
            bundle = savedInstanceState;
        }

        htmlArg = bundle.getString("HTML Arg");
        queueId = bundle.getLong("Queue ID");

        // Save the confirmation page bundle to the queue
        JalleVexQueue theQueue = Constant.getQueue(queueId);
        if (theQueue != null)
        {
            // The bundle in use, arguments or saved state, is stored on the queue and persisted
            // through Constant.updateQueue. server is only set when the queue exists; otherwise
            // the base URL stays null.
            theQueue.confirmationPageBundle = bundle;
            Constant.updateQueue(theQueue);

            // Also set the server hostname
            server = theQueue.server;
        }

        // Enable slow whole document draw so the whole page can be saved
        CustomLog.i(TAG, "Enabling slow whole document webview draw to save the page correctly");

        // This process-wide WebView setting only takes effect if called before any WebView is
        // created, which is why it runs in onCreate, before the layout inflates one. Without it,
        // drawing the WebView covers only the visible area and saveConfirmation would capture part
        // of the page.
        WebView.enableSlowWholeDocumentDraw();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.confirmation_page, container, false);
        unbinder = ButterKnife.bind(this, mainView);

        // A null or empty page is not loaded. It is reported to Crashlytics as a non-fatal
        // exception and the WebView is left blank.
        if (htmlArg != null && !htmlArg.isEmpty())
        {
            // Show zoom controls on the page
            webView.getSettings().setBuiltInZoomControls(true);
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            webView.getSettings().setDisplayZoomControls(false);

            String htmlString = htmlArg;

            // Remove the print button at the end of the page
            String valueToGet =
                    "<a href=\"javascript:window.print()\">\n" +
                            "\t\t\t\t\t\t\t<img src=\"/jallevex/images/printConfirmation.png\" width=\"150\" height=\"75\" border=\"0\" id=\"printButton\"/>\n" +
                            "\t\t\t\t\t\t</a>";

            int index;
            // The markup must match exactly, tabs and newlines included. lastIndexOf picks the
            // final occurrence, and the block is cut only when it starts after index 0; otherwise
            // the HTML is left unchanged.
            if ( (index = htmlString.lastIndexOf(valueToGet)) > 0 )
            {
                htmlString = htmlArg.substring(0, index) + htmlArg.substring(index + valueToGet.length());
            }

            // The server is the base URL so that relative paths such as /jallevex/images resolve
            // against that host.
            webView.loadDataWithBaseURL(server, htmlString, "text/html", "UTF-8", null);
        }
        else
        {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Null or empty confirmation page"));
        }

        return mainView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.confirmation_page_done_layout)
    public void onFinished()
    {
        // Bound by ButterKnife to the done layout; it passes this page's queue ID to the host
        // activity.
        eventReceiver.onFinishedConfirmationPage(queueId);
    }

    @OnClick(R.id.confirmation_page_save_layout)
    public void onSave()
    {
        CustomLog.i(TAG, "User clicked to save their confirmation page");

        // Save the contents of the webview
        boolean permissionGranted = Constant.externalStoragePermissionGranted();
        // With permission the page is saved at once. Otherwise the request is made through the
        // activity, so its result, tagged MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE, goes to the
        // activity's onRequestPermissionsResult, and this click saves nothing.
        if (permissionGranted)
        {
            CustomLog.i(TAG, "Permission granted, saving confirmation page...");

            // Save the confirmation page
            saveConfirmation();
        }
        else
        {
            CustomLog.i(TAG, "Permission not granted, asking for it now");

            // Permission has not been granted yet, so request it
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The HTML and queue ID are saved under the same keys the arguments use, so onCreate can
        // read either bundle.
        outState.putString("HTML Arg", htmlArg);
        outState.putLong("Queue ID", queueId);
    }

    /**
     * Renders the full page into a bitmap, writes it as a PNG into the shared image collection and
     * starts a send intent for it. It must run after onCreateView has bound webView.
     */
    public void saveConfirmation()
    {
        // Measure the contents of the webview
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Layout the contents of the webview
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

        // Create and save the internal bitmap
        Bitmap saveBitmap;
        try
        {
            // Measuring with UNSPECIFIED specs lets the WebView report its full content size, and
            // the layout call applies it, so the bitmap covers the whole document. ARGB_8888 takes
            // 4 bytes per pixel, so a 1080 by 6000 page needs 25,920,000 bytes. When that
            // allocation fails, the user sees the out-of-memory message and nothing is saved.
            saveBitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError e)
        {
            CustomLog.e(TAG, "Not enough memory to create bitmap");

            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.confirmation_out_of_memory)
                    .show();
            return;
        }

        Canvas bitmapHolder = new Canvas(saveBitmap);

        // Draw the contents of the webview into the bitmap
        webView.draw(bitmapHolder);

        // Add the image to the MediaStore
        String caption = getString(R.string.confirmation_page_saved_image);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, caption);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, caption);
        values.put(MediaStore.Images.Media.DESCRIPTION, caption);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        // insert can return null, in which case openOutputStream throws the NullPointerException
        // caught below.
        Uri internalUri = getActivity().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try
        {
            OutputStream outStream = getActivity().getContentResolver()
                    .openOutputStream(internalUri);

            // PNG is lossless, so the quality value 0 has no effect. A false result becomes an
            // IOException, so both failures take the same logged early return and no send intent
            // is started.
            boolean written = saveBitmap.compress(Bitmap.CompressFormat.PNG, 0, outStream);
            outStream.close();
            if (!written)
            {
                throw new IOException("Bitmap could not be written");
            }
        }
        catch (NullPointerException | IOException e)
        {
            CustomLog.e(TAG, "Exception saving image: " + e.toString());
            return;
        }

        // Create and start a share intent so they can send it to themselves
        Intent emailIntent = new Intent();
        // The intent carries the content URI of the saved image as its stream, with the PNG type.
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_STREAM, internalUri);
        emailIntent.setType("image/png");
        startActivity(emailIntent);
    }
}
