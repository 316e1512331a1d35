/*
 * Binds the fragment_queue_list layout, a FrameLayout root with a ListView, an empty-state
 * TextView and a SwipeRefreshLayout, to typed final fields. Either inflate overload passes the
 * inflated root to bind, which finds the three children by id in order and throws a
 * NullPointerException naming the first one absent. A returned binding therefore has every field
 * set.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class FragmentQueueListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ListView queueList;

  @NonNull
  public final TextView queuesListNoActiveQueues;

  /**
   * Typed as the androidx SwipeRefreshLayout, so the layout must use that class under this id or
   * the lookup's generic cast throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentQueueListBinding(@NonNull FrameLayout rootView, @NonNull ListView queueList,
      @NonNull TextView queuesListNoActiveQueues, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.queueList = queueList;
    this.queuesListNoActiveQueues = queuesListNoActiveQueues;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueueListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQueueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the FrameLayout root is returned for bind; addView afterwards needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_queue_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueueListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id is set before each search, so after a break it names the view that failed; the ListView
    // is checked first, then the empty-state text, then the refresh container.
    missingId: {
      id = R.id.queue_list;
      ListView queueList = ViewBindings.findChildViewById(rootView, id);
      if (queueList == null) {
        break missingId;
      }

      id = R.id.queues_list_no_active_queues;
      TextView queuesListNoActiveQueues = ViewBindings.findChildViewById(rootView, id);
      if (queuesListNoActiveQueues == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Runs only when all three views were found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentQueueListBinding((FrameLayout) rootView, queueList,
          queuesListNoActiveQueues, swipeContainer);
    }
    // A missing refresh container yields a message ending in id/swipe_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
