/*
 * Runs a search in SearchActivity as the query text changes, skipping text equal to the last
 * searched text.
 */
package com.jallevex.consumer.app;

import androidx.appcompat.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener
{
    //region Fields (1)

    public final SearchActivity activity;

    //endregion Fields

    //region Constructors (1)

    public SearchQueryListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    //endregion Constructors

    //region Public Methods (2)

    @Override
    public boolean onQueryTextChange(String newText)
    {
        CustomLog.i("SearchActivity", "Query text changed to: " + newText);

        // newText must not be null, since equals is called on it.
        if(!newText.equals(this.activity.searchedText))
        {
            this.activity.performSearch(newText);
        }

        // Returning false lets SearchView carry out its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {

        // Submitting does nothing here; searches run only as the text changes.
        return false;
    }

    //endregion Public Methods
}
