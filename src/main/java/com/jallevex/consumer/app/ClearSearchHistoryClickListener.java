/*
 * Clears the saved recent-search suggestions for the app's suggestion provider, then shows a
 * message confirming it.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.provider.SearchRecentSuggestions;
import android.view.View;

public final class ClearSearchHistoryClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ClearSearchHistoryClickListener(final SettingsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        CustomLog.i("SettingsFragment", "User clicked to clear their search history");

        // The authority string must name the same provider that records the suggestions;
        // clearHistory then removes all of its saved queries.
        new SearchRecentSuggestions(fragment.getActivity(),
                "com.jallevex.consumer.app.SearchSuggestionProvider",
                1)
                .clearHistory();

        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(R.string.settings_cleared_search_history)
                .show();
    }
}
