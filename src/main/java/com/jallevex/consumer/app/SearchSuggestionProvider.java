/*
 * Supplies search suggestions by joining the platform's stored recent queries with rows for every
 * location whose description contains the typed text, ignoring case. The typed text comes from the
 * first selection argument. The recent-query cursor comes first and the location rows follow it in
 * one MergeCursor. The constructor registers the same AUTHORITY and MODE that SearchActivity uses
 * when it saves a query.
 */
package com.jallevex.consumer.app;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Map;

/**
 * Provides a list of recent and fuzzy matched searches to users while they type
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
  public final static String TAG = "SearchSuggestionProvider";

  public final static String AUTHORITY = "com.jallevex.consumer.app.SearchSuggestionProvider";

  public final static int MODE = DATABASE_MODE_QUERIES;

  public SearchSuggestionProvider() {
    setupSuggestions(AUTHORITY, MODE);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // With no selection argument the text stays empty, so no location rows are built and only
    // recent queries are returned.
    String query = "";
    if (selectionArgs != null && selectionArgs.length > 0) {
      query = selectionArgs[0];
    }

    CustomLog.i(TAG, "Received query: " + query);

    // matrix cursor to hold all the fuzzy search suggestions
    String[] columns = new String[]{
            SearchManager.SUGGEST_COLUMN_FORMAT,
            SearchManager.SUGGEST_COLUMN_ICON_1,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_QUERY,        // query text
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA   // JalleVex location ID
    };
    MatrixCursor fuzzyCursor = new MatrixCursor(columns);

    // search through locations for the ones which match with the query
    if (query != null && !query.isEmpty()) {
      for (Map.Entry entry : Constant.getAllLocations().entrySet()) {
        final JalleVexLocation location = (JalleVexLocation) entry.getValue();
        if (location.description.toLowerCase().contains(query.toLowerCase())) {
          // Values must follow the column order above: no format or icon, the description as both
          // shown text and query, the map key as _ID, and the location id as intent data, which
          // SearchActivity reads back from the last path segment.
          Object[] suggestionRow = new Object[]{
                  null,
                  null,
                  location.description,
                  location.description,
                  entry.getKey(),
                  location.id};
          CustomLog.d(TAG, "Adding row to cursor: " + entry.getKey() + " -- " + location.description);
          fuzzyCursor.addRow(suggestionRow);
        }
      }
    } else {
      CustomLog.i(TAG, "Null or empty query, not building suggestion cursor");
    }

    // super.query supplies the saved recent queries, so they are listed ahead of the location
    // matches.
    Cursor[] cursors = {super.query(uri, projection, selection, selectionArgs, sortOrder), fuzzyCursor};
    Cursor aggregate = new MergeCursor(cursors);

    return aggregate;
  }
}
