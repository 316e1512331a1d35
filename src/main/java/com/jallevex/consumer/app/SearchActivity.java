package com.jallevex.consumer.app;

import androidx.appcompat.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallevex.consumer.app.ws.WebSocket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Activity to search all JalleVex Locations by text.
 */
public class SearchActivity extends AppCompatActivity
        implements NearbyLocations.SearchLocationsEventReceiver,
                   JalleVexLocation.WaitStringEventReceiver,
                   LocatorService.SearchLocationsEventReceiver
{
    public static final String TAG = "SearchActivity";

    /**
     * Extra key under which the suggested location's id is handed to MainActivity.
     */
    public static final String LOCATION_SUGGESTION = "LOCATION_SUGGESTION";

    /**
     * Feature name checked in performSearch. When it is available the search goes through
     * LocatorService, otherwise through NearbyLocations across all servers.
     */
    public static final String LOCATOR_SEARCH_FEATURE = "com.jallevex.mobile.text";

    /**
     * Text from the last ACTION_SEARCH intent, or null until one arrives. onCreateOptionsMenu
     * copies it into the SearchView.
     */
    public String query;

    @BindView(R.id.search_progress_bar) ProgressBar progressBar;

    @BindView(R.id.search_locations_recycler_view) RecyclerView searchRecyclerView;

    @BindView(R.id.search_number_of_results) TextView numberOfResults;

    public SearchLocationsAdapter adapter;

    public Unbinder unbinder;

    /**
     * Every non-empty result batch is appended here and kept across searches. updateLocations only
     * shows groups whose searchText equals searchedText.
     */
    public final ArrayList<ServerQueueList> searchResultGroups = new ArrayList<>();

    /**
     * Set before each request goes out, so results for an older search text stay stored but
     * hidden.
     */
    public String searchedText;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceBundle)
    {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_search);

        // Must run after setContentView, because the binding looks the views up from the window's
        // decor view and throws if a bound view is missing. Released in onDestroy.
        this.unbinder = ButterKnife.bind(this);

        CustomLog.i(TAG, "SearchActivity onCreate");

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        final LinearLayoutManager layoutMgr = new LinearLayoutManager(this);
        this.searchRecyclerView.setLayoutManager(layoutMgr);
        this.searchRecyclerView.addItemDecoration(new
                DividerItemDecoration(this, R.drawable.vertical_divider_1));
        this.adapter = new SearchLocationsAdapter();
        this.searchRecyclerView.setAdapter(this.adapter);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            CustomLog.i(TAG, "Setting up action bar back button");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // get the intent
        final Intent intent = getIntent();

        // take this intent and call the newintent with it to process
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Routing the launch intent through onNewIntent gives the first search the same
            // handling as later ones delivered to the running activity.
            onNewIntent(intent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.activity_search, menu);

        // get the search view and expand it by default
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        // set the search settings and behavior
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Opens the search field expanded instead of as an icon.
        searchView.setIconified(false);
        // Prefills the last query, which may be null on a fresh launch. false only sets the text
        // without submitting it again.
        searchView.setQuery(this.query, false);

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // After this the bound views are null, so callbacks that arrive late must null-check them.
        // A second unbind throws.
        this.unbinder.unbind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);

        // has a search been executed?
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            // see if we got a suggestion to bring us directly to the location screen
            if (intent.getData() != null) {
                // A suggestion row's intent data holds a location id (see
                // SearchSuggestionProvider), so the last segment is parsed as a long. A
                // non-numeric segment throws NumberFormatException.
                final String lastPathSegment = intent.getData().getLastPathSegment();
                if (lastPathSegment != null && !lastPathSegment.isEmpty()) {
                    // have a location to go to?
                    final JalleVexLocation suggestedLocation = Constant.getLocation(Long.valueOf(lastPathSegment));
                    if (suggestedLocation != null) {
                        // Finishing first keeps back from MainActivity from returning here. The
                        // return skips saving the query and searching.
                        finish();

                        // send them to the main activity with the suggested location
                        final Intent mainActivityIntent = new Intent(this, MainActivity.class);
                        mainActivityIntent.putExtra(SearchActivity.LOCATION_SUGGESTION, suggestedLocation.id);
                        startActivity(mainActivityIntent);

                        return;
                    } else {
                        // shouldn't ever get here
                        JalleVexApplication.logException(new RuntimeException("No location for intent!"));
                    }
                }
            }

            // Reached for typed searches and for a suggestion whose id isn't in the location
            // cache. The query extra may be null.
            this.query = intent.getStringExtra(SearchManager.QUERY);
            final String query = this.query;

            // store the suggested query with results being displayed
            final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE);
            // The second line must stay null because MODE records queries only, not two-line
            // entries.
            suggestions.saveRecentQuery(query, null);

            performSearch(this.query);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // process the back button
        if (item.getItemId() == android.R.id.home) {
            // tell the drawer that the drawer is closed
            if (MainActivity.instance != null) {
                MainActivity.instance.resetNavigationDrawerTitle();
            }
            // hide the keyboard before backing out
            final View v = getCurrentFocus();
            if (v != null) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // No parent activity is declared, so backing out is done here.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // unregister the MainActivity as event receiver from all webSockets
        if (MainActivity.instance != null) {
            // While this screen is resumed, MainActivity.instance gets every socket's events.
            WebSocket.removeEventReceiver(MainActivity.instance);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedSearchLocationUpdate()
    {
        CustomLog.i(TAG, "Received notice locations have been updated");
        // Rebuilds the whole list from searchResultGroups rather than applying a change.
        this.adapter.updateLocations();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedSearchLocations(final String server,
                                          final List<JalleVexLocation> locations)
    {
        // Callback from NearbyLocations. The progress bar is hidden on the first batch, even if
        // more batches follow.
        CustomLog.i(TAG, "Received search locations");

        // just got the locations, reset the view
        if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }

        // An empty or null batch adds no group but still refreshes the count below.
        if (locations != null && !locations.isEmpty()) {
            CustomLog.i(TAG, "Sending " + locations.size() + " to the adapter from search");

            final ArrayList<Long> queues = new ArrayList<>();
            for (JalleVexLocation location : locations) {
                queues.add(location.id);
            }
            final ServerQueueList group = new ServerQueueList(server, queues);
            this.searchResultGroups.add(group);
            this.adapter.updateLocations();
        }

        if (this.numberOfResults != null) {
            // Shows the deduplicated row count: batches {1,2} and {2,3} show 3. Integer.toString
            // is needed because setText(int) would treat the number as a string resource id.
            this.numberOfResults.setText(Integer.toString(this.adapter.getItemCount()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedSearchLocations(String requestId, String server, List<JalleVexLocation> locations, boolean endOfServer) {
        // Callback from LocatorService. Unlike the other overload, the bar is hidden only on a
        // batch flagged endOfServer. requestId is not used.
        CustomLog.i(TAG, "Received search locations");

        // just got the locations, reset the view
        if (endOfServer && this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }

        if (locations != null && !locations.isEmpty()) {
            CustomLog.i(TAG, "Sending " + locations.size() + " to the adapter from search");

            final ArrayList<Long> queues = new ArrayList<>();
            for (JalleVexLocation location : locations) {
                queues.add(location.id);
            }
            final ServerQueueList group = new ServerQueueList(server, queues);
            this.searchResultGroups.add(group);
            this.adapter.updateLocations();
        }

        if (this.numberOfResults != null) {
            this.numberOfResults.setText(Integer.toString(this.adapter.getItemCount()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // register the MainActivity as event receiver with all webSockets
        if (MainActivity.instance != null) {
            WebSocket.addEventReceiver(MainActivity.instance);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void waitString(String server, boolean success, long id)
    {
        // Reached when a wait string requested in onBindViewHolder arrives. The arguments are
        // ignored and every row is rebuilt.
        this.adapter.updateLocations();
    }

    /**
     * Starts a search for locations matching the given text.
     */
    public final void performSearch(final String locationName) {
        CustomLog.i(TAG, "User searched for: " + locationName);
        // Stored before the request so that updateLocations filters to this text. The adapter
        // isn't cleared here, so the previous rows stay visible until the next updateLocations.
        this.searchedText = locationName;

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        if (Constant.locatorFeatureAvailable(SearchActivity.LOCATOR_SEARCH_FEATURE)) {
            LocatorService.searchLocations(this, locationName);
        } else {
            NearbyLocations.searchLocations_AllServers_Retrofit_Async(this, locationName);
        }
    }

    /**
     *  Adapter to hold the searched locations.
     */
    public class SearchLocationsAdapter extends RecyclerView.Adapter<SearchLocationsAdapter.ViewHolder>
    {
        public final SearchActivity searchActivity = SearchActivity.this;

        /**
         * Caches the row's subviews so binding doesn't repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View view;

            public TextView averageWait;
            public TextView name;
            public TextView description;
            public TextView distance;

            public ViewHolder(View view)
            {
                super(view);
                this.view = view;
                this.averageWait = view.findViewById(R.id.locations_row_avg_wait);
                this.name = view.findViewById(R.id.textViewName);
                this.description = view.findViewById(R.id.textViewDescription);
                this.distance = view.findViewById(R.id.textViewDistance);
            }
        }

        // update the ui from the view data
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            // A new listener is set on every bind, replacing the one from the row's previous
            // position.
            holder.view.setOnClickListener(new SearchResultClickListener(this, holder));

            // display the data in the view
            final JalleVexLocation location = this.locations.get(position);

            String description = location.description;
            if (description != null) {
                holder.name.setText(description);
            }

            // have merchant text?
            if (location.merchant != null &&
                    location.merchant.name != null &&
                    !location.merchant.name.equals(location.description))
            {
                // The merchant name is shown only when it differs from the description already in
                // the name field. Otherwise city/state is shown, and failing that the line is
                // hidden.
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(location.merchant.name);
            } else if (location.location != null && location.location.getCityState() != null) {
                // master location location
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(location.location.getCityState());
            } else {
                holder.description.setVisibility(View.GONE);
            }

            // see if there is a stored value
            final String averageWait = location.storedWaitString(
                    30);
            // Without a stored value the row hides the wait and requests it. The answer comes back
            // through waitString, which rebuilds the list and rebinds this row.
            if (averageWait != null) {
                if (holder.averageWait.getVisibility() != View.VISIBLE) {
                    holder.averageWait.setVisibility(View.VISIBLE);
                }
                holder.averageWait.setText(location.storedWaitString(
                        30));
            } else {
                location.getWaitString(SearchActivity.this);
                if (holder.averageWait.getVisibility() != View.GONE) {
                    holder.averageWait.setVisibility(View.GONE);
                }
            }

            // set the distance away texts
            final String distance = Constant.getLocalizedDistance(location, SearchActivity.this);
            if (distance != null) {
                holder.distance.setText(distance);
            } else {
                holder.distance.setText("");
            }
        }

        // create a row view
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Create a new view.
            View cardView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_view_locations_row,
                    parent,
                    false);

            return new ViewHolder(cardView);
        }

        /**
         * Empty the adapter data and update the UI
         */
        public void clear()
        {
            this.locations.clear();
            notifyDataSetChanged();
        }

        /**
         * The total number of data elements held in the adapter.  Used to calculate how the UI
         * should be built.
         * @return number of data items
         */
        @Override
        public int getItemCount()
        {
            return this.locations.size();
        }

        /**
         * Is the adapter empty
         * @return true if empty
         */
        public boolean isEmpty()
        {
            return this.locations.isEmpty();
        }

        /**
         * Rebuild the adapter data from the search results that belong to the current
         * search text, and update the UI.
         */
        public void updateLocations()
        {
            // Ids are gathered in a HashSet so a location returned by several servers or batches
            // appears once. The set loses order, hence the sort.
            this.locations.clear();

            final HashSet<Long> locationIds = new HashSet<>();
            for (ServerQueueList locationResult : SearchActivity.this.searchResultGroups) {
                // Only groups for the current search text count. Batches from earlier searches
                // stay stored but are skipped.
                if (locationResult.server.equals(SearchActivity.this.searchedText)) {
                    for (final Long locationId : (ArrayList<Long>) locationResult.queues) {
                        locationIds.add(locationId);
                    }
                }
            }

            // add all the unique locations to the adapter backing arraylist
            for (final Long locationId : locationIds) {
                this.locations.add(Constant.getLocation(locationId));
            }

            // sort all the locations
            Collections.sort(this.locations);

            notifyDataSetChanged();
        }

        // all the locations that are displayed in the activity
        public final ArrayList<JalleVexLocation> locations = new ArrayList<>();
    }
}
