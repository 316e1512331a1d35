/*
 * Updates the action bar when the navigation drawer opens or closes: closed shows the activity's
 * drawerTitle, and open shows the drawer_close string. Each change also invalidates the options
 * menu, so the activity rebuilds it for the new state.
 */
package com.jallevex.consumer.app;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

public final class MainDrawerToggle extends ActionBarDrawerToggle {
    public final MainActivity activity;

    public MainDrawerToggle(final MainActivity activity, final MainActivity mainActivity,
                     final DrawerLayout drawerLayout)
    {
        super(mainActivity, drawerLayout, R.drawable.ic_drawer, R.string.drawer_close,
                R.string.drawer_close);

        // The activity argument is used for titles and menus; mainActivity only feeds the base
        // class.
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(final View view) {
        activity.getActionBar().setTitle(activity.drawerTitle);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(final View view) {
        activity.getActionBar().setTitle(activity.getString(R.string.drawer_close));
        activity.invalidateOptionsMenu();
    }
}
