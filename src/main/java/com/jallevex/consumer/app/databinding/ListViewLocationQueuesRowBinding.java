/*
 * Holds direct, typed references to the views of the list_view_location_queues_row layout so
 * callers can fill in a queue row without repeated id lookups. Either inflate overload creates the
 * view tree and passes it to bind. bind resolves twelve child views by id in a fixed order and
 * only then calls the constructor, which just stores what it is given. Every field is final and
 * non-null once construction succeeds, and getRoot hands back the same LinearLayout stored in
 * rootView. A layout missing any required id makes bind throw instead of returning a partly filled
 * binding.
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

public final class ListViewLocationQueuesRowBinding implements ViewBinding {
  /**
   * Root of the row; bind casts the inflated root to LinearLayout, so the layout's top-level
   * element has to be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout joinButtonLayout;

  @NonNull
  public final LinearLayout locationRowMiddleLayout;

  @NonNull
  public final LinearLayout makeAppointmentButtonLayout;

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
  public final TextView textViewMakeAppointment;

  @NonNull
  public final TextView textViewPlaceInLineText;

  @NonNull
  public final TextView textViewPositionInLine;

  @NonNull
  public final TextView textViewWaitTimeText;

  /**
   * Stores each reference as given without checks; bind is the path that makes sure none is null,
   * so code calling this constructor directly takes on that rule.
   */
  public ListViewLocationQueuesRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout joinButtonLayout, @NonNull LinearLayout locationRowMiddleLayout,
      @NonNull LinearLayout makeAppointmentButtonLayout,
      @NonNull LinearLayout queueLinearLayout, @NonNull TextView textViewBusinessName,
      @NonNull TextView textViewCurrentForecast, @NonNull TextView textViewDescription,
      @NonNull TextView textViewJoin, @NonNull TextView textViewMakeAppointment,
      @NonNull TextView textViewPlaceInLineText, @NonNull TextView textViewPositionInLine,
      @NonNull TextView textViewWaitTimeText) {
    this.rootView = rootView;
    this.joinButtonLayout = joinButtonLayout;
    this.locationRowMiddleLayout = locationRowMiddleLayout;
    this.makeAppointmentButtonLayout = makeAppointmentButtonLayout;
    this.queueLinearLayout = queueLinearLayout;
    this.textViewBusinessName = textViewBusinessName;
    this.textViewCurrentForecast = textViewCurrentForecast;
    this.textViewDescription = textViewDescription;
    this.textViewJoin = textViewJoin;
    this.textViewMakeAppointment = textViewMakeAppointment;
    this.textViewPlaceInLineText = textViewPlaceInLineText;
    this.textViewPositionInLine = textViewPositionInLine;
    this.textViewWaitTimeText = textViewWaitTimeText;
  }

  /**
   * Returns rootView, the view callers add to a parent or hand back as the row.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewLocationQueuesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewLocationQueuesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it; attaching is
    // always left false here and done by hand below, so one path serves both choices of
    // attachToParent.
    View root = inflater.inflate(R.layout.list_view_location_queues_row, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate ends in bind, so a layout missing an id fails here at inflation time rather
    // than later when a field is used.
    return bind(root);
  }

  @NonNull
  public static ListViewLocationQueuesRowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block past the return and lands on the throw,
    // with id still holding the id that failed. Lookups run top to bottom, so if both
    // join_button_layout and textViewJoin were missing, only join_button_layout would be reported.
    missingId: {
      id = R.id.join_button_layout;
      LinearLayout joinButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinButtonLayout == null) {
        break missingId;
      }

      id = R.id.location_row_middle_layout;
      LinearLayout locationRowMiddleLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationRowMiddleLayout == null) {
        break missingId;
      }

      id = R.id.make_appointment_button_layout;
      LinearLayout makeAppointmentButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (makeAppointmentButtonLayout == null) {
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

      id = R.id.textViewMakeAppointment;
      TextView textViewMakeAppointment = ViewBindings.findChildViewById(rootView, id);
      if (textViewMakeAppointment == null) {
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

      // Reached only when all twelve lookups found a view; the cast fails with ClassCastException
      // if the root passed in is not a LinearLayout.
      return new ListViewLocationQueuesRowBinding((LinearLayout) rootView, joinButtonLayout,
          locationRowMiddleLayout, makeAppointmentButtonLayout, queueLinearLayout,
          textViewBusinessName, textViewCurrentForecast, textViewDescription, textViewJoin,
          textViewMakeAppointment, textViewPlaceInLineText, textViewPositionInLine,
          textViewWaitTimeText);
    }
    // Turns the numeric id into its resource name so the message names the view, not a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
