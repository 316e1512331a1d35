package com.jallevex.consumer.app;

import android.view.View;

/**
 * Clears the navigation drawer title while the search view has focus. Losing focus does nothing
 * here.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener
{
    //region Fields (1)

    public final MainActivity activity;

    //endregion Fields

    //region Constructors (1)

    public SearchFocusListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if(hasFocus)
        {
            CustomLog.i("Queuely Main Activity", "SearchView has focus, removing nav drawer title");
            // SearchCloseListener restores the title through resetNavigationDrawerTitle.
            this.activity.setNavigationDrawerTitle("");
        }
    }

    //endregion Public Methods
}
