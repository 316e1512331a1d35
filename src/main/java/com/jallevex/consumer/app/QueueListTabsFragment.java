/*
 * Shows one location as a swipeable pager of pages, mirrored by action bar tabs: a queue page, an
 * optional resources page and a location info page. Whether the resources page exists is decided
 * by hasResourceTab, which reads the location's kiosk settings. When the location is not yet
 * known, hasResourceTab starts an async fetch, and onReceivedNearbyLocation later rebuilds the
 * pager and tabs. The location id and server come from newInstance arguments or from saved state
 * in onCreate. onCreateView builds the pager and tab listener used by addTabs; onResume switches
 * the action bar into tab mode and fills it, and onStop empties it again.
 */
package com.jallevex.consumer.app;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class QueueListTabsFragment extends Fragment implements Kiosk.GetLocationsEventReceiver {
    /**
     * Bundle keys shared by newInstance and onSaveInstanceState, so onCreate can read either
     * bundle the same way.
     */
    public static final String locationIDArg = "locationID";
    public static final String locationServerArg = "locationServer";
    public static final String TAG = "JalleVex QLTabsFragment";

    // parameters
    protected long locationID;
    protected String server;

    /**
     * Created in onCreateView together with the pager, and attached to every tab that addTabs
     * adds.
     */
    public QueueTabListener tabListener;

    /**
     * Use this factory method to create a new instance
     */
    public static QueueListTabsFragment newInstance(long locationId, String server) {
        Bundle args = new Bundle();
        args.putLong(locationIDArg, locationId);
        args.putString(locationServerArg, server);
        QueueListTabsFragment fragment = new QueueListTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tabs are added in the same order as TabPagerAdapter's positions (queue, then resources only
     * when hasResourceTab is true, then location), so tab index and page index match. Nothing
     * happens when the fragment has no activity.
     */
    public final void addTabs() {
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                CustomLog.i(TAG, "Adding queue tab");
                actionBar.addTab( actionBar.newTab()
                                .setText(getString(R.string.queue_list_tabs_single_queue))
                                .setTabListener(tabListener) );

                // If the location is not known yet this returns false and starts a fetch, so only
                // two tabs are added until onReceivedNearbyLocation rebuilds them.
                if (hasResourceTab()) {
                    CustomLog.i(TAG, "Adding resources tab");
                    actionBar.addTab( actionBar.newTab()
                            .setText(getString(R.string.queue_list_tabs_resources))
                            .setTabListener(tabListener) );
                }

                CustomLog.i(TAG, "Adding location tab");
                actionBar.addTab( actionBar.newTab()
                                .setText(getString(R.string.queue_list_tabs_location))
                                .setTabListener(tabListener) );
            }
            else {
                CustomLog.e(TAG, "Can't create tabs, null action bar");
            }
        }
    }

    /**
     * Called from addTabs and from getCount, getItem and getPageTitle, so each call made while
     * Constant has no location for this id issues its own fetch request and returns false.
     */
    public final boolean hasResourceTab() {
        boolean rval = false;
        JalleVexLocation loc = Constant.getLocation(locationID);
        if (loc == null) {
            CustomLog.i(TAG, "Null location, don't have resource information");

            // get the location information
            Kiosk.getLocations_Retrofit_Async(this, server, Long.toString(locationID));

        }
        else if (loc.kioskInfo != null) {
            // True only when selection is allowed, happens before the queue and is not forced; for
            // example allow=true, before=true, force=false gives true, while force=true gives
            // false even if the other two are true.
            rval = loc.kioskInfo.allowResourceSelection && loc.kioskInfo.resourceSelectionBeforeQueue && !loc.kioskInfo.forceResourceSelection;
        }
        else {
            CustomLog.e(TAG, "Null location kiosk info for location " + locationID);
        }

        return rval;
    }

    public QueueListTabsFragment() {
        // Required empty public constructor
    }

    /**
     * Called to do initial creation of a fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the newInstance arguments are used; on recreation
        // the bundle written by onSaveInstanceState holds the same two keys. A fragment created
        // without arguments fails here.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                savedInstanceState = getArguments();
            }
            else {
                throw new IllegalArgumentException("No location id provided!");
            }
        }

        locationID = savedInstanceState.getLong(locationIDArg);
        server = savedInstanceState.getString(locationServerArg);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        CustomLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.queue_list_tabs, container, false);
        // set up the pager adapter for the view pager
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.pager);
        // The child fragment manager keeps the page fragments owned by this fragment rather than
        // by the activity.
        FragmentPagerAdapter pagerAdapter = new TabPagerAdapter( getChildFragmentManager() );
        viewPager.setAdapter(pagerAdapter);

        // Must exist before onResume calls addTabs, since each tab is built with this listener;
        // onCreateView runs before onResume in the fragment lifecycle.
        tabListener = new QueueTabListener(this, viewPager);
        viewPager.setOnPageChangeListener(new QueueTabPageListener(this));

        return view;
    }

    /**
     * Callback for the fetch started in hasResourceTab. Nothing is rebuilt unless resource
     * selection is allowed, so otherwise the two-tab layout stays.
     */
    @Override
    public void onReceivedNearbyLocation(String server, JalleVexLocation loc) {
        // rebuild the tabs once resource selection is known to be allowed
        if (loc.kioskInfo != null && loc.kioskInfo.allowResourceSelection) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            View view = getView();
            if (view != null) {
                ViewPager viewPager = (ViewPager)view.findViewById(R.id.pager);
                // Makes the pager ask getCount again, which calls hasResourceTab and may now
                // report three pages.
                viewPager.getAdapter().notifyDataSetChanged();
            }
            // All tabs are cleared before addTabs so no tab is duplicated and the tab list matches
            // the new page count.
            activity.getActionBar().removeAllTabs();
            addTabs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isDetached()) {
            Activity activity = getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getActionBar();
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                actionBar.setHideOnContentScrollEnabled(false); // Make the tab bar showing
                // A non-empty bar means the tabs are already present, so repeated resumes don't
                // add them twice.
                if (actionBar.getTabCount() == 0) {
                    addTabs();
                }
            }
        }

        CustomLog.i(TAG, "Finished onResume()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the same location after recreation without relying on the
        // arguments.
        outState.putLong(locationIDArg, locationID);
        outState.putString(locationServerArg, server);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the tabs and restores standard navigation, so the bar is empty again when
        // onResume checks the tab count.
        if (!isDetached()) {
            Activity activity = getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getActionBar();
                actionBar.removeAllTabs();
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }
        }
    }

    // ----------------------------------------------------------------------
    /** Implementation of the {@link FragmentPagerAdapter} used to switch the
     * data in the queue fragment based on the tab user selects. */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
            CustomLog.i(TAG, "Creating TabPagerAdapter");
        }

        @Override
        public int getCount() {
            // Must agree with the number of tabs addTabs adds: 3 with the resources page, 2
            // without.
            return hasResourceTab() ? 3 : 2;
        }

        // return the correct fragment based on the tab the user selected
        @Override
        public Fragment getItem(int position) {
            CustomLog.i(TAG, "TabPagerAdapter getItem()");
            Fragment rval = null;
            // Position meaning depends on the resource tab: with it, 0 is the queue, 1 resources
            // and 2 location; without it, 0 is the queue and 1 location. Any other position leaves
            // rval null.
            if (hasResourceTab()) {
                if (position == 0) {
                    CustomLog.i(TAG, "queue list tab selected");
                    // The server passed on comes from Constant.getLocationServer for this id, not
                    // from the server field.
                    rval = QueueFragment.newInstance(false, true, false, locationID,
                            Constant.getLocationServer(locationID));
                } else if (position == 1) {
                    CustomLog.i(TAG, "resources tab selected");
                    // Same as the queue page except the third flag is true, which is the only
                    // difference between the queue and resources pages.
                    rval = QueueFragment.newInstance(false, true, true, locationID,
                            Constant.getLocationServer(locationID));
                } else if (position == 2) {
                    CustomLog.i(TAG, "location info tab selected");
                    rval = LocationFragment.newInstance(locationID);
                } else {
                    CustomLog.i(TAG, "getItem returned unknown tab " + position);
                }
            }
            else {
                if (position == 0) {
                    CustomLog.i(TAG, "queue list tab selected");
                    rval = QueueFragment.newInstance(false, true, false, locationID,
                            Constant.getLocationServer(locationID));
                } else if (position == 1) {
                    CustomLog.i(TAG, "location info tab selected");
                    rval = LocationFragment.newInstance(locationID);
                } else {
                    CustomLog.i(TAG, "getItem returned unknown tab " + position);
                }
            }

            return rval;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the current page range keep this empty title.
            CharSequence rval = "";
            if (hasResourceTab()) {
                if (position == 0) {
                    rval = getString(R.string.queue_list_tabs_single_queue);
                } else if (position == 1) {
                    rval = getString(R.string.queue_list_tabs_resources);
                } else if (position == 2) {
                    rval = getString(R.string.queue_list_tabs_location);
                }
            }
            else {
                if (position == 0) {
                    rval = getString(R.string.queue_list_tabs_single_queue);
                } else if (position == 1) {
                    rval = getString(R.string.queue_list_tabs_location);
                }
            }

            return rval;
        }
    }
}
