/*
 * Binds the list_view_location_transaction_types_row layout to six typed child-view fields plus
 * its LinearLayout root. inflate creates the tree and hands it to bind. bind finds
 * join_button_layout, queue_linear_layout and four text views in that order, and only when all are
 * present calls the constructor, which stores them unchanged. On the first missing id, bind throws
 * a NullPointerException that names it, so a binding never exists with an absent view.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class ListViewLocationTransactionTypesRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout joinButtonLayout;

  @NonNull
  public final LinearLayout queueLinearLayout;

  @NonNull
  public final TextView textViewBusinessName;

  @NonNull
  public final TextView textViewCurrentForecast;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewJoin;

  /**
   * Takes references already resolved by bind and assigns them as final fields; it performs no
   * lookup or null check of its own.
   */
  public ListViewLocationTransactionTypesRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout joinButtonLayout, @NonNull LinearLayout queueLinearLayout,
      @NonNull TextView textViewBusinessName, @NonNull TextView textViewCurrentForecast,
      @NonNull TextView textViewDescription, @NonNull TextView textViewJoin) {
    this.rootView = rootView;
    this.joinButtonLayout = joinButtonLayout;
    this.queueLinearLayout = queueLinearLayout;
    this.textViewBusinessName = textViewBusinessName;
    this.textViewCurrentForecast = textViewCurrentForecast;
    this.textViewDescription = textViewDescription;
    this.textViewJoin = textViewJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewLocationTransactionTypesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewLocationTransactionTypesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind and the LinearLayout cast in it expect.
    View root = inflater.inflate(R.layout.list_view_location_transaction_types_row, parent, false);
    // addView on a null parent would throw, so attachToParent true needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewLocationTransactionTypesRowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // The labeled block gives one exit for every failed lookup. break skips the return and falls
    // through to the throw, with id left on the id that just came back null.
    missingId: {
      id = R.id.join_button_layout;
      LinearLayout joinButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinButtonLayout == null) {
        break missingId;
      }

      id = R.id.queue_linear_layout;
      LinearLayout queueLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (queueLinearLayout == null) {
        break missingId;
      }

      id = R.id.textViewBusinessName;
      TextView textViewBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (textViewBusinessName == null) {
        break missingId;
      }

      id = R.id.textViewCurrentForecast;
      TextView textViewCurrentForecast = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentForecast == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewJoin;
      TextView textViewJoin = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoin == null) {
        break missingId;
      }

      // The cast succeeds only when the inflated root element is a LinearLayout; otherwise
      // ClassCastException is thrown here, after all lookups have passed.
      return new ListViewLocationTransactionTypesRowBinding((LinearLayout) rootView,
          joinButtonLayout, queueLinearLayout, textViewBusinessName, textViewCurrentForecast,
          textViewDescription, textViewJoin);
    }
    // The name is resolved only on failure, so a successful bind never pays for this lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
