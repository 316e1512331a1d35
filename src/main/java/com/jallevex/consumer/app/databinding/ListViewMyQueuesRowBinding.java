/*
 * Holds typed references to the views of the list_view_my_queues_row layout: its root
 * LinearLayout, four inner LinearLayouts, an ImageView and seven text views. inflate builds the
 * tree and hands it to bind, which resolves the twelve children by id in a fixed order and only
 * then runs the constructor. A missing id makes bind throw a NullPointerException naming the first
 * absent view, so a returned binding always has every field set. getRoot returns the same view
 * stored in rootView.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class ListViewMyQueuesRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout joinButtonLayout;

  /**
   * The only child that is neither a text view nor a layout. bind assigns its lookup to an
   * ImageView, so a view of another type under this id fails with ClassCastException at that
   * assignment.
   */
  @NonNull
  public final ImageView myQueuesSelectionArrow;

  @NonNull
  public final LinearLayout myQueuesWaitTimeLayout;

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

  @NonNull
  public final TextView textViewPlaceInLineText;

  @NonNull
  public final TextView textViewPositionInLine;

  @NonNull
  public final TextView textViewWaitTimeText;

  @NonNull
  public final LinearLayout userQueueWaitPlaceLayout;

  /**
   * Assigns the thirteen references in declaration order without checks; bind supplies them
   * already checked to be non-null.
   */
  public ListViewMyQueuesRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout joinButtonLayout, @NonNull ImageView myQueuesSelectionArrow,
      @NonNull LinearLayout myQueuesWaitTimeLayout, @NonNull LinearLayout queueLinearLayout,
      @NonNull TextView textViewBusinessName, @NonNull TextView textViewCurrentForecast,
      @NonNull TextView textViewDescription, @NonNull TextView textViewJoin,
      @NonNull TextView textViewPlaceInLineText, @NonNull TextView textViewPositionInLine,
      @NonNull TextView textViewWaitTimeText, @NonNull LinearLayout userQueueWaitPlaceLayout) {
    this.rootView = rootView;
    this.joinButtonLayout = joinButtonLayout;
    this.myQueuesSelectionArrow = myQueuesSelectionArrow;
    this.myQueuesWaitTimeLayout = myQueuesWaitTimeLayout;
    this.queueLinearLayout = queueLinearLayout;
    this.textViewBusinessName = textViewBusinessName;
    this.textViewCurrentForecast = textViewCurrentForecast;
    this.textViewDescription = textViewDescription;
    this.textViewJoin = textViewJoin;
    this.textViewPlaceInLineText = textViewPlaceInLineText;
    this.textViewPositionInLine = textViewPositionInLine;
    this.textViewWaitTimeText = textViewWaitTimeText;
    this.userQueueWaitPlaceLayout = userQueueWaitPlaceLayout;
  }

  /**
   * Satisfies ViewBinding by returning rootView, typed as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewMyQueuesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewMyQueuesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching gives the root layout params that match that parent,
    // and makes inflate return the row root instead of the parent.
    View root = inflater.inflate(R.layout.list_view_my_queues_row, parent, false);
    // Attachment happens only after inflation, so a true flag with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewMyQueuesRowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Any null lookup breaks to the code after this block; the return inside is the only way out
    // on success.
    missingId: {
      id = R.id.join_button_layout;
      LinearLayout joinButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinButtonLayout == null) {
        break missingId;
      }

      // This ImageView lookup sits between two LinearLayout lookups. Reordering these steps
      // changes which id is reported when several are missing, not whether bind fails.
      id = R.id.myQueuesSelectionArrow;
      ImageView myQueuesSelectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (myQueuesSelectionArrow == null) {
        break missingId;
      }

      id = R.id.myQueuesWaitTimeLayout;
      LinearLayout myQueuesWaitTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (myQueuesWaitTimeLayout == null) {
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

      id = R.id.textViewPlaceInLineText;
      TextView textViewPlaceInLineText = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceInLineText == null) {
        break missingId;
      }

      id = R.id.textViewPositionInLine;
      TextView textViewPositionInLine = ViewBindings.findChildViewById(rootView, id);
      if (textViewPositionInLine == null) {
        break missingId;
      }

      id = R.id.textViewWaitTimeText;
      TextView textViewWaitTimeText = ViewBindings.findChildViewById(rootView, id);
      if (textViewWaitTimeText == null) {
        break missingId;
      }

      // Last lookup; if only this view is absent, all eleven earlier lookups run first and id ends
      // on user_queue_wait_place_layout.
      id = R.id.user_queue_wait_place_layout;
      LinearLayout userQueueWaitPlaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (userQueueWaitPlaceLayout == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout.
      return new ListViewMyQueuesRowBinding((LinearLayout) rootView, joinButtonLayout,
          myQueuesSelectionArrow, myQueuesWaitTimeLayout, queueLinearLayout, textViewBusinessName,
          textViewCurrentForecast, textViewDescription, textViewJoin, textViewPlaceInLineText,
          textViewPositionInLine, textViewWaitTimeText, userQueueWaitPlaceLayout);
    }
    // getResourceName returns package:type/name. For example, a missing join text gives
    // "com.jallevex.consumer.app:id/textViewJoin" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time as a NullPointerException carrying the resource name,
    // rather than later on first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
