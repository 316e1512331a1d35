/*
 * Maps a tap on a navigation drawer row to a screen. Rows 0 to 2 and 5 delegate to MainActivity,
 * while rows 3 (about) and 4 (settings) manage one cached fragment each, stored on the activity,
 * through the support fragment manager. That fragment is created once, left alone if already on
 * screen, brought back by popping its named back-stack entry if still added, and otherwise put
 * back with a replace.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.AdapterView;

public final class DrawerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final MainActivity activity;

    public DrawerItemClickListener(MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CustomLog.i("JalleVex Main Activity", (new StringBuilder()).append("Clicked on drawer item with position ").append(position).toString());
        // Positions follow the drawer's row order; any other position does nothing but still
        // closes the drawer.
        switch (position) {
            case 0:
                activity.startLocationFragment();
                break;

            case 1: {
                String tag = MainActivity.TAG;
                activity.showUserQueueFragment();
                break;
            }

            case 2: {
                String tag = MainActivity.TAG;
                activity.showAppointmentFragment();
                break;
            }

            case 3:
                // First visit: create the fragment and keep it on the activity so later taps reuse
                // the same instance.
                if (activity.aboutSectionFragment == null) {
                    CustomLog.i("JalleVex Main Activity", "Creating and replacing new about section fragment");
                    activity.aboutSectionFragment = new AboutSectionFragment();
                    // Replacing into fragment_container swaps out whatever screen is shown; the
                    // back-stack name aboutBackstack is what the pop below searches for, so the
                    // two must stay equal.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activity.aboutSectionFragment, "aboutFragment").setBreadCrumbTitle("aboutFragmentBreadcrumb").setBreadCrumbShortTitle("aboutFragment").addToBackStack("aboutBackstack").commit();
                } else if (activity.aboutSectionFragment.isVisible()) {
                    // Already on screen, so no transaction runs and no duplicate back-stack entry
                    // is stacked.
                    CustomLog.i("JalleVex Main Activity", "About section fragment visible, returning");
                } else if (activity.aboutSectionFragment.isAdded()) {
                    CustomLog.i("JalleVex Main Activity", "Popping back stack to about section fragment");
                    // With flags 0 the pop removes the entries above the named one and keeps it,
                    // so about is shown again; false means no entry with that name was found.
                    boolean poppedBackstack = activity.getSupportFragmentManager().popBackStackImmediate("aboutBackstack", 0);
                    if (!poppedBackstack) {
                        // Fallback when the named entry is gone: a fresh replace, as on first
                        // visit.
                        CustomLog.i("JalleVex Main Activity", "Replacing the about section fragment (not popped)");
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activity.aboutSectionFragment, "aboutFragment").setBreadCrumbTitle("aboutFragmentBreadcrumb").setBreadCrumbShortTitle("aboutFragment").addToBackStack("aboutBackstack").commit();
                    }
                } else {
                    // The cached instance exists but is not in the fragment manager, so it is
                    // placed again with the same replace transaction.
                    CustomLog.i("JalleVex Main Activity", "Replacing the about section fragment (not added)");
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activity.aboutSectionFragment, "aboutFragment").setBreadCrumbTitle("aboutFragmentBreadcrumb").setBreadCrumbShortTitle("aboutFragment").addToBackStack("aboutBackstack").commit();
                }
                break;

            case 4:
                // Same create, ignore, pop or replace sequence as the about row, keyed on
                // settingsBackstack.
                if (activity.settingsFragment == null) {
                    CustomLog.i("JalleVex Main Activity", "Creating and replacing new settings fragment");
                    activity.settingsFragment = SettingsFragment.newInstance();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activity.settingsFragment, "settingsFragment").setBreadCrumbTitle("settingsFragmentBreadcrumb").setBreadCrumbShortTitle("settingsFragment").addToBackStack("settingsBackstack").commit();
                } else if (activity.settingsFragment.isVisible()) {
                    CustomLog.i("JalleVex Main Activity", "Settings fragment visible, returning");
                } else if (activity.settingsFragment.isAdded()) {
                    CustomLog.i("JalleVex Main Activity", "Popping back stack to settings fragment");
                    // Same pop rule: entries above settingsBackstack are removed and that entry
                    // stays on top.
                    boolean poppedBackstack = activity.getSupportFragmentManager().popBackStackImmediate("settingsBackstack", 0);
                    if (!poppedBackstack) {
                        CustomLog.i("JalleVex Main Activity", "Replacing the settings fragment (not popped)");
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activity.settingsFragment, "settingsFragment").setBreadCrumbTitle("settingsFragmentBreadcrumb").setBreadCrumbShortTitle("settingsFragment").addToBackStack("settingsBackstack").commit();
                    }
                } else {
                    CustomLog.i("JalleVex Main Activity", "Replacing the settings fragment (not added)");
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activity.settingsFragment, "settingsFragment").setBreadCrumbTitle("settingsFragmentBreadcrumb").setBreadCrumbShortTitle("settingsFragment").addToBackStack("settingsBackstack").commit();
                }
                break;

            case 5: {
                String tag = MainActivity.TAG;
                activity.showRecommendFragment("com.jallevex.android.recommend.navdrawer");
                break;
            }
        }
        // Runs after every branch, including unknown positions and the already-visible cases, so
        // the drawer closes after any tap.
        activity.drawerLayout.closeDrawer(activity.drawerList);
    }

}
