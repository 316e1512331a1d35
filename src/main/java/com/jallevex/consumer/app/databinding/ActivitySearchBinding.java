/*
 * Binds the search layout: a RecyclerView, a text view for the number of results and a progress
 * bar under a LinearLayout root. Either inflate overload ends in bind, which resolves the three
 * children and throws a NullPointerException naming the first ID that is not found.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class ActivitySearchBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root rather than looking it up.
   */
  @NonNull
  public final LinearLayout activitySearch;

  @NonNull
  public final RecyclerView searchLocationsRecyclerView;

  @NonNull
  public final TextView searchNumberOfResults;

  @NonNull
  public final ProgressBar searchProgressBar;

  public ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitySearch,
      @NonNull RecyclerView searchLocationsRecyclerView, @NonNull TextView searchNumberOfResults,
      @NonNull ProgressBar searchProgressBar) {
    this.rootView = rootView;
    this.activitySearch = activitySearch;
    this.searchLocationsRecyclerView = searchLocationsRecyclerView;
    this.searchNumberOfResults = searchNumberOfResults;
    this.searchProgressBar = searchProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to supply layout params; attaching is left to the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a LinearLayout throws ClassCastException before
      // any child is checked.
      LinearLayout activitySearch = (LinearLayout) rootView;
      // Setting id before each lookup keeps it pointing at the view being searched, so a break
      // leaves the missing view's ID for the error message; a layout without the progress bar, for
      // example, fails with search_progress_bar.
      id = R.id.search_locations_recycler_view;
      RecyclerView searchLocationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_number_of_results;
      TextView searchNumberOfResults = ViewBindings.findChildViewById(rootView, id);
      if (searchNumberOfResults == null) {
        break missingId;
      }

      id = R.id.search_progress_bar;
      ProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      return new ActivitySearchBinding((LinearLayout) rootView, activitySearch,
          searchLocationsRecyclerView, searchNumberOfResults, searchProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
