/*
 * Shows all known locations from Constant.getAllLocations() as a sorted RecyclerView list with
 * swipe-to-refresh, a bottom banner, and either an empty message or a permission prompt when the
 * list is empty. onCreateView builds the views and the adapter. onResume asks every location for
 * its wait string, reloads the list and shows the search and recommend menu items, which onPause
 * hides again. Wait strings arrive through waitString, which makes the adapter redraw only the
 * matching row. updateContentState picks which of the list, empty text and permission prompt is
 * visible, and getSortedLocations also switches to the list whenever it finds locations. The
 * hosting activity becomes the EventReceiver when the fragment is attached.
 */
package com.jallevex.consumer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows nearby locations
 */
public class LocationSectionFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, JalleVexLocation.WaitStringEventReceiver {
    
    /**
     * Callbacks the hosting activity supplies; attachEventReceiver stores the activity in
     * eventReceiver.
     */
    public interface EventReceiver {
        void onMerchantLocationClicked(JalleVexLocation location);
        void startRecommend(String template);
        void userAlreadyInQueue();
    }
    
    public static final String TAG = "JalleVex LSF";
    
    /**
     * Whatever the constructor put here is replaced on attach, so the hosting activity always
     * wins.
     */
    public EventReceiver eventReceiver;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LocationsAdapter locationsAdapter;
    public TextView emptyTextView;
    public LinearLayout givePermissionLayout;
    public RelativeLayout bottomNotificationLayout;
    public TextView bottomNotificationText;
    public Button bottomNotificationActionButton;
    /**
     * Serves both as the feature key checked through Constant.recommendFeatureAvailable and as the
     * boolean key in the "recommendPreferences" preferences that records whether the recommend
     * banner is still due.
     */
    public static final String RECOMMEND_NOTIFICATION = "com.jallevex.android.location.bottom.recommend";

    // Required constructor
    public LocationSectionFragment() {
        // eventReceiver stays null until onAttach assigns it.
        CustomLog.i(TAG, "WARNING -- the DEFAULT constructor for LocationSectionFragment was called. We might not have certain data members properly set.");
    }

    /**
     * Both attach overloads call attachEventReceiver, so the receiver is the same whichever
     * overload the framework uses.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachEventReceiver(activity);
    }

    // Constructor taking the event receiver
    @SuppressLint("ValidFragment")
    public LocationSectionFragment(EventReceiver eventReceiver) {
        // This receiver lasts only until attach, where attachEventReceiver overwrites it.
        this.eventReceiver = eventReceiver;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachEventReceiver(context);
    }
    
    /**
     * When the fragment is attached, the hosting activity becomes its EventReceiver
     */
    public final void attachEventReceiver(Context context) {
        // A context that is not an Activity yields null, and casting null never throws, so
        // eventReceiver is then simply null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        
        try {
            eventReceiver = (EventReceiver) activity;
        } catch (ClassCastException e) {
            // Reached only when a non-null activity does not implement EventReceiver.
            throw new ClassCastException(activity.toString() + " must implement EventReceiver");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.locations, null);
        
        // Set up the main view
        recyclerView = (RecyclerView) view.findViewById(R.id.locations_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // getSortedLocations can call updateContentState(false) here, before the empty text and
        // permission layout are looked up in this call; setVisibilityIfPresent skips any of those
        // fields that are still null.
        locationsAdapter = new LocationsAdapter(getSortedLocations());
        recyclerView.setAdapter(locationsAdapter);
        
        // Set up the empty content view
        emptyTextView = (TextView) view.findViewById(R.id.locations_empty_textview);
        // Hidden at first; updateContentState below may show it again.
        emptyTextView.setVisibility(View.GONE);
        
        // Set up the give-permission view
        givePermissionLayout = (LinearLayout) view.findViewById(R.id.locations_give_permission_layout);
        ((Button) view.findViewById(R.id.locations_give_permission_button)).setOnClickListener(
                new LocationPromptClickListener(this, 0));
        
        // Decide what to show for present content
        if (locationsAdapter.isEmpty()) {
            // With no locations, the permission state decides: if location permission is granted
            // the empty text shows, otherwise the give-permission prompt shows.
            updateContentState(true);
        }
        
        bottomNotificationLayout = (RelativeLayout) view.findViewById(R.id.bottom_notification_layout);
        
        // Records whether the bottom banner is taken by the already-in-line prompt; the recommend
        // banner below may use it only when it is not.
        boolean promptDisplayed = true;
        
        // Without a stored phone number, the banner carries the already-in-line prompt. Its action
        // and close buttons get LocationPromptClickListener numbers 1 and 2; the permission button
        // above uses 0 and the recommend close button below uses 3.
        if (Constant._strTelephoneNumber == null || Constant._strTelephoneNumber.isEmpty()) {
            bottomNotificationActionButton = (Button) view.findViewById(R.id.bottom_notification_action_button);
            bottomNotificationActionButton.setText(R.string.location_already_in_line_action_button);
            bottomNotificationActionButton.setOnClickListener(
                    new LocationPromptClickListener(this, 1));
            
            ImageButton closeImageButton = (ImageButton) view.findViewById(R.id.bottom_notification_close);
            closeImageButton.setOnClickListener(
                    new LocationPromptClickListener(this, 2));
            
            bottomNotificationText = (TextView) view.findViewById(R.id.bottom_notification_text);
            bottomNotificationText.setText(R.string.location_already_in_line_prompt);
        } else {
            // A known phone number hides the banner and leaves it free for the recommendation.
            hideBottomNotification();
            // If we don't show the already-in-line prompt, we might show the recommendation
            promptDisplayed = false;
        }

        // The recommendation needs both the feature flag and a free banner.
        if (Constant.recommendFeatureAvailable(RECOMMEND_NOTIFICATION)
                && !promptDisplayed) {
            SharedPreferences bottomNotificationPrefs = getActivity().getSharedPreferences(
                    "recommendPreferences", 0);
            // The preference defaults to true, so the first time round it reads true, is set to
            // false and the banner shows. On the next onCreateView it reads false and the banner
            // stays hidden. commit writes the flag synchronously before the banner appears.
            if (bottomNotificationPrefs.getBoolean(RECOMMEND_NOTIFICATION, true)) {
                bottomNotificationPrefs.edit().putBoolean(RECOMMEND_NOTIFICATION, false).commit();
                bottomNotificationActionButton = (Button) view.findViewById(R.id.bottom_notification_action_button);
                // setTextSize with a bare number uses scaled pixels, so 14 here and 18 below
                // follow the user's font scale.
                bottomNotificationActionButton.setTextSize(14);
                bottomNotificationActionButton
                        .setText(R.string.recommend_bottom_notification_button);
                bottomNotificationActionButton
                        .setOnClickListener(new RecommendClickListener(LocationSectionFragment.this));

                ImageButton closeImageButton = (ImageButton) view.findViewById(R.id.bottom_notification_close);
                closeImageButton.setOnClickListener(
                        new LocationPromptClickListener(this, 3));

                bottomNotificationText = (TextView) view.findViewById(R.id.bottom_notification_text);
                bottomNotificationText.setTextSize(18);
                bottomNotificationText
                        .setText(R.string.recommend_bottom_notification);
                // Only this path makes the banner visible; the already-in-line path keeps the
                // visibility the layout declares.
                bottomNotificationLayout.setVisibility(View.VISIBLE);
            }
        }

        // Set up the divider between the list entries
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), R.drawable.vertical_divider_1));
        
        // Set up the swipe-to-refresh widget
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // A pull gesture now calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // While the nearby-locations fetch is still running, the spinner is shown on return to the
        // screen.
        if (!NearbyLocations.getNearbyLocationsFinished() && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        
        // If permission was granted while the fragment was away, the prompt is replaced by the
        // empty text when there are still no locations; if there are locations, getSortedLocations
        // has already shown the list.
        if (MyLocationListener.locationPermissionGranted()
                && givePermissionLayout.getVisibility() == View.VISIBLE) {
            givePermissionLayout.setVisibility(View.GONE);
            if (getSortedLocations().isEmpty()) {
                emptyTextView.setVisibility(View.VISIBLE);
            }
        }
        
        // Each request answers through waitString, which redraws that location's row.
        for (JalleVexLocation location : getSortedLocations()) {
            // Request the wait string for each location
            location.getWaitString(this);
        }
        
        // Reloads the adapter from the current locations and matches the spinner to the fetch
        // state.
        updateLocations();
        
        // These menu items are switched on here and off in onPause, so they show only while this
        // fragment is resumed.
        MainActivity.setDisplaySearchMenuItem(true);
        MainActivity.setDisplayRecommendMenuItem(true);
        
        JalleVexApplication.trackFragment("Locations Screen");
    }

    @Override
    public void onPause() {
        super.onPause();
        
        MainActivity.setDisplaySearchMenuItem(false);
        MainActivity.setDisplayRecommendMenuItem(false);
    }

    /**
     * Called when the pull-to-refresh action is performed
     */
    @Override
    public void onRefresh() {
        // In demo mode nothing is fetched, so the spinner is stopped at once.
        if (Constant.demoModeEnabled) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        
        CustomLog.i(TAG, "Refreshing... (getNearbyLocations(true))");
        // The spinner keeps turning until updateLocations sees that the fetch has finished.
        MainActivity.instance.getNearbyLocations(true);
    }

    @Override
    public void waitString(String waitString, boolean estimate, long locationId) {
        if (locationsAdapter != null) {
            locationsAdapter.updateWaitString(locationId);
        }
    }

    public final void hideBottomNotification() {
        if (bottomNotificationLayout != null) {
            bottomNotificationLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Three outcomes: with locations, the list shows; with no locations and permission granted,
     * the empty text shows; with no locations and no permission, the permission prompt shows. Any
     * view not yet assigned is skipped.
     */
    public final void updateContentState(boolean locationsAdapterEmpty) {
        if (locationsAdapterEmpty) {
            if (MyLocationListener.locationPermissionGranted()) {
                setVisibilityIfPresent(View.VISIBLE, emptyTextView);
                setVisibilityIfPresent(View.GONE, recyclerView);
                setVisibilityIfPresent(View.GONE, givePermissionLayout);
            } else {
                setVisibilityIfPresent(View.GONE, emptyTextView);
                setVisibilityIfPresent(View.GONE, recyclerView);
                setVisibilityIfPresent(View.VISIBLE, givePermissionLayout);
            }
        } else {
            setVisibilityIfPresent(View.GONE, emptyTextView);
            setVisibilityIfPresent(View.VISIBLE, recyclerView);
            setVisibilityIfPresent(View.GONE, givePermissionLayout);
        }
    }
    
    /**
     * A null view is ignored, so callers need not know whether the views exist yet.
     */
    public static void setVisibilityIfPresent(int visibility, View view) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
    
    /**
     * The adapter owns a mutable list that updateLocations empties and refills in place, so the
     * RecyclerView keeps the same adapter the whole time.
     */
    public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.ViewHolder> {
        public final LocationSectionFragment locationSectionFragment = LocationSectionFragment.this;
        
        /**
         * The very ArrayList that the constructor received; it is never replaced, only cleared and
         * refilled.
         */
        public final List<JalleVexLocation> locations;
        
        public class ViewHolder extends RecyclerView.ViewHolder {
            
            public View view;
            
            public TextView averageWait;
            public TextView name;
            public TextView description;
            public TextView distance;
            
            /**
             * The four row views are looked up once per holder, not on every bind.
             */
            public ViewHolder(View view) {
                
                super(view);
                this.view = view;
                
                averageWait = (TextView) view.findViewById(R.id.locations_row_avg_wait);
                name = (TextView) view.findViewById(R.id.textViewName);
                description  = (TextView) view.findViewById(R.id.textViewDescription);
                distance = (TextView) view.findViewById(R.id.textViewDistance);
            }
        }
        
        public LocationsAdapter(List<JalleVexLocation> locations) {
            this.locations = locations;
        }
        
        @Override
        public LocationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_view_locations_row, parent, false);
            return new ViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(LocationsAdapter.ViewHolder holder, int position) {
            
            // A new listener is set on every bind, so a recycled row responds with the holder it
            // is currently bound to.
            holder.view.setOnClickListener(new LocationViewHolderClickListener(this, holder));
            
            JalleVexLocation location = locations.get(position);
            
            // fill in the name
            if (location.description != null) {
                holder.name.setText(location.description);
            }
            
            // fill in the optional description
            if (location.merchant != null && location.merchant.name != null && !location.merchant.name.equals(location.description)) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(location.merchant.name);
            } else {
                holder.description.setVisibility(View.GONE);
            }
            
            // maybe fill in the wait time
            String waitString = location.storedWaitString(30);
            // A null stored string means nothing is ready yet. The row hides its wait text, and
            // getWaitString answers later through waitString, whose notifyItemChanged rebinds this
            // row and takes the branch above.
            if (waitString != null) {
                // Make sure the wait time is shown
                if (holder.averageWait.getVisibility() != View.VISIBLE) {
                    holder.averageWait.setVisibility(View.VISIBLE);
                }
                holder.averageWait.setText(location.storedWaitString(30));
            } else {
                // Run this, which will cause this method to be called again when the callback has completed.
                // We're not using the return value because we'll get the async result again here.
                location.getWaitString(LocationSectionFragment.this);
                
                // Make sure the wait time is hidden
                if (holder.averageWait.getVisibility() != View.GONE) {
                    holder.averageWait.setVisibility(View.GONE);
                }
            }
            
            // Put the distance, if it is known.
            String distance = Constant.getLocalizedDistance(location, getActivity());
            // An unknown distance clears whatever text the recycled row already had.
            if (distance != null) {
                holder.distance.setText(distance);
            } else {
                holder.distance.setText("");
            }
        }
        
        @Override
        public int getItemCount() {
            return locations.size();
        }
        
        public boolean isEmpty() {
            return locations.isEmpty();
        }
        
        /**
         * Every location whose id matches gets redrawn. For example, id 7 sitting at index 2 leads
         * to notifyItemChanged(2).
         */
        public void updateWaitString(long locationId) {
            for (JalleVexLocation location : locations) {
                if (location.id == locationId) {
                    notifyItemChanged(locations.indexOf(location));
                }
            }
        }
        
        /**
         * Any row's distance may have changed, so every row is rebound.
         */
        public void updateDistances() {
            // Notify the adapter that the distances are changed.
            notifyDataSetChanged();
        }
        
        /**
         * getSortedLocations may switch the content state to the list as a side effect of this
         * refill.
         */
        public void updateLocations() {
            locations.clear();
            locations.addAll(getSortedLocations());
            notifyDataSetChanged();
        }
    }

    /**
     * Returns without a dialog when the fragment is hidden or detached, because there is no
     * activity to build it on. The text watcher formats the number as it is typed, the positive
     * button hands the EditText to PhoneNumberDialogClickListener, and the dismiss listener gets
     * the number 2. Touching outside the dialog does not close it.
     */
    public static void showPhoneNumberDialog(final LocationSectionFragment fragment) {
        if (!fragment.isVisible() || fragment.getActivity() == null) {
            return;
        }
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.enter_phone_dialog, null);
        final EditText editText = (EditText) view.findViewById(R.id.enter_phone_dialog_phone_number);
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        editText.addTextChangedListener(new PhoneNumberFormatWatcher(
                fragment, editText, phoneNumberUtil));

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
                .setView(view)
                .setTitle(R.string.enter_phone_title)
                .setPositiveButton(R.string.enter_phone_button,
                        new PhoneNumberDialogClickListener(fragment, editText));
        builder.setOnDismissListener(new DialogDismissListener(2, fragment));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * Builds a fresh list on each call. Its order comes from JalleVexLocation's natural ordering.
     */
    @SuppressWarnings("unchecked")
    public final ArrayList<JalleVexLocation> getSortedLocations() {
        // The map's values are copied into a new list, so sorting never touches the map.
        ArrayList<JalleVexLocation> oList = new ArrayList<>();
        
        for (Map.Entry<Long, JalleVexLocation> entry : Constant.getAllLocations().entrySet()) {
            oList.add(entry.getValue());
        }
        
        Collections.sort(oList);
        
        // Side effect: a non-empty result switches the screen to the list. An empty result changes
        // nothing here, so callers such as onCreateView and updateLocations handle the empty case
        // themselves.
        if (!oList.isEmpty()) {
            updateContentState(false);
        }
        
        return oList;
    }

    
    
    /**
     * Should be called when the locations information has been changed (and if
     * the current location list is being displayed)
     */
    public void updateLocations() {
        // The adapter is null until onCreateView has run, so calls made earlier only adjust the
        // spinner.
        if (locationsAdapter != null) {
            locationsAdapter.updateLocations();
            if (locationsAdapter.isEmpty()) {
                updateContentState(true);
            }
        }

        if (swipeRefreshLayout != null) {
            // The spinner mirrors the nearby-locations fetch: it stops once the fetch reports
            // finished and keeps turning otherwise.
            if (NearbyLocations.getNearbyLocationsFinished()) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }
    
    /**
     * Refreshes the displayed distances of the locations
     */
    public void updateLocationsDistance() {
        // Only the distances are redrawn; which locations are listed does not change.
        if (locationsAdapter != null) {
            locationsAdapter.updateDistances();
        }
    }
}
