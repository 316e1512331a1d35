package com.jallevex.consumer.app;

import android.widget.SearchView;

/**
 * Restores the navigation drawer title that SearchFocusListener cleared.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener
{
    //region Fields (1)

    public final MainActivity activity;

    //endregion Fields

    //region Constructors (1)

    public SearchCloseListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public boolean onClose()
    {
        CustomLog.i("Queuely Main Activity", "SearchView closed, restoring nav drawer title");
        this.activity.resetNavigationDrawerTitle();

        // Returning false lets the SearchView carry out its default close behavior.
        return false;
    }

    //endregion Public Methods
}
