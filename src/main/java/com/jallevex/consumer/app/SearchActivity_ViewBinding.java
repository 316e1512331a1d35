/*
 * Looks up the three view fields of SearchActivity by id and later clears them. The one-argument
 * constructor searches under the activity window's decor view, and the two-argument one searches
 * under any given root. Between construction and unbind the fields stay non-null.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type raises an error instead
    // of leaving the field null.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_locations_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    target.numberOfResults = Utils.findRequiredViewAsType(source, R.id.search_number_of_results, "field 'numberOfResults'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // unbind may run only once, because the first call empties target on the next line and a
    // second call then hits this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.searchRecyclerView = null;
    target.numberOfResults = null;
  }
}
