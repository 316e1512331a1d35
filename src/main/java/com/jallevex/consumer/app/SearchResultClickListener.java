/*
 * Opens the tapped search result. The location at the holder's adapter position is looked up, the
 * soft keyboard is hidden, SearchActivity finishes, and MainActivity starts with the location's id
 * in the "LOCATION_SUGGESTION" extra.
 */
package com.jallevex.consumer.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchResultClickListener implements View.OnClickListener
{
    //region Fields (2)

    public final SearchActivity.SearchLocationsAdapter adapter;
    public final SearchActivity.SearchLocationsAdapter.ViewHolder holder;

    //endregion Fields

    //region Constructors (1)

    public SearchResultClickListener(SearchActivity.SearchLocationsAdapter adapter, SearchActivity.SearchLocationsAdapter.ViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onClick(View view)
    {
        final SearchActivity activity = adapter.searchActivity;

        int adapterPosition = this.holder.getAdapterPosition();
        // NO_POSITION means the holder has no current adapter position, for example while its item
        // is being removed; the click is then ignored.
        if(adapterPosition == RecyclerView.NO_POSITION)
        {
            return;
        }

        view.setSelected(true);

        JalleVexLocation loc = adapter.locations.get(adapterPosition);

        View focusedView = activity.getCurrentFocus();
        // The keyboard is hidden through the focused view's window token; with no focused view,
        // there is nothing to hide.
        if (focusedView != null)
        {
            InputMethodManager inputManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                    0);
        }

        // finish is called before MainActivity starts, so SearchActivity is not left on the back
        // stack.
        activity.finish();
        Intent startIntent = new Intent(activity, MainActivity.class);
        startIntent.putExtra("LOCATION_SUGGESTION", loc.id);
        activity.startActivity(startIntent);
    }

    //endregion Public Methods
}
