/*
 * Joins Vehicle registration and checks the confirmation page that follows. The page's HTML names
 * the ticket and the place. Save asks for storage permission. Once permission is granted, the app
 * writes a PNG to the media store and starts a share intent pointing at that URI. Done returns to
 * the queued screen, and the view-confirmation button there brings the page back.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The confirmation page after joining: its text, Save (asks for storage, then shares the image), Done, and View confirmation again. */
public class JoinConfirmationTest extends JoiningSteps {
    @Test public void viewsSavesAndSharesTheConfirmationPage() throws Exception {
        openLocation("Acme Licensing Centre Street", "Vehicle registration");
        joinRow("Vehicle registration");
        pick(R.id.spinnerPartySize, 1);
        type(R.id.editTextFirstName, "Ada");
        type(R.id.editTextLastName, "Lovelace");
        join();
        queued("Vehicle registration", "You are 2nd of 2");
        WebView page = activity.findViewById(R.id.confirmation_page_webview);
        // The page is loaded as data with a base URL, so its HTML is read from the shadow's last
        // load.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Vehicle registration: number <b>R2</b>, place 2"));

        // The media store's file: the host can't close a real one (java.io is closed to Robolectric), so it keeps the bytes.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Inserts get id 1, so the saved image's URI is media/1. That matches the stream
        // registered next and the share intent's extra.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved);
        activity.findViewById(R.id.confirmation_page_save_layout).performClick();
        idle();
        // Save first requests storage permission; nothing is shared until the result is handled.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(JalleVexApplication.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling the result callback directly, because Robolectric
        // shows no permission dialog.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals(Uri.parse("content://media/external/images/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The first four bytes are read as ISO-8859-1, so 0x89 maps to one char, and they must be
        // the PNG signature's start.
        assertEquals("\u0089PNG", new String(saved.toByteArray(), 0, 4, StandardCharsets.ISO_8859_1));

        activity.findViewById(R.id.confirmation_page_done_layout).performClick();
        waitFor("the queued screen alone", () -> !shows(ConfirmationPageFragment.class) && shows(QueuedFragment.class));
        activity.findViewById(R.id.queued_view_confirmation_button).performClick();
        // The confirmation page can be reopened from the queued screen after Done.
        waitFor("the confirmation page again", () -> shows(ConfirmationPageFragment.class));
    }
}
