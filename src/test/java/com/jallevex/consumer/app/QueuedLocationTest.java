/*
 * Registers fake maps, dialer and messaging activities with the package manager so their intents
 * resolve. It starts the user in the general line, taps directions, call and share on the queued
 * screen, and checks the action and data of each intent the activity starts.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.SubMenu;
import org.junit.Test;

/** Directions to, a call to and sharing the location I'm queued at. */
public class QueuedLocationTest extends InLineHarness {
    @Test public void directionsCallAndShare() throws Exception {
        // The device's maps, phone and messaging apps.
        PackageManager pm = context().getPackageManager();
        handles(pm, "maps", Intent.ACTION_VIEW, "geo", null);
        handles(pm, "dialer", Intent.ACTION_DIAL, "tel", null);
        handles(pm, "messages", Intent.ACTION_SEND, null, "text/plain");
        startInLine("(212) 555-0101", "You are 1st of 3");
        waitFor("the location's buttons", () -> showsText("2125550100") && showsText("Acme Licensing Centre Street"));

        tap(R.id.queued_get_directions_button);
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The uri holds two coordinate pairs with six decimals, and the location's name,
        // percent-encoded, in brackets as the label.
        assertEquals("geo:40.712800,-74.006000?q=40.713100,-74.004100(Acme%20Licensing%20Centre%20Street)", directions.getDataString());

        tap(R.id.queued_call_button);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:2125550100", call.getDataString());

        MenuItem share = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_share);
        assertTrue(share.isVisible());
        SubMenu targets = share.getSubMenu();
        // The share provider fills its submenu only when asked, so it is prepared by hand. Its
        // first target comes from the messaging activity, the only ACTION_SEND handler registered
        // here.
        share.getActionProvider().onPrepareSubMenu(targets);
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is also the assertion message, so a failure shows what was sent.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("Acme Licensing Centre Street"));
    }

    /**
     * Adds an exported activity in a package named after app, plus a filter for the action in the
     * default category. The filter is narrowed by scheme and type where they are not null.
     * Implicit intents passed to startActivity match only filters with the default category.
     */
    static void handles(PackageManager pm, String app, String action, String scheme, String type) throws Exception {
        ComponentName c = new ComponentName("com.example." + app, "com.example." + app + ".Main");
        ActivityInfo a = new ActivityInfo();
        a.packageName = c.getPackageName();
        a.name = c.getClassName();
        a.exported = true;
        a.applicationInfo = new ApplicationInfo();
        a.applicationInfo.packageName = c.getPackageName();
        // The activity must be registered before a filter can be added for its component, or the
        // package manager throws.
        shadowOf(pm).addOrUpdateActivity(a);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) f.addDataScheme(scheme);
        if (type != null) f.addDataType(type);
        shadowOf(pm).addIntentFilterForActivity(c, f);
    }
}
