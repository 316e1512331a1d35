/*
 * Binds the list_view_location_tt_selection layout, in which the root LinearLayout doubles as the
 * locationTtSelectionLayout field. inflate builds the view tree and passes it to bind. bind looks
 * up forecast_layout, queue_linear_layout and four text views by id in order, reuses the root for
 * the selection layout, and constructs the binding only if every lookup succeeds. The first
 * missing id stops the sequence and is reported in a NullPointerException, and rootView and
 * locationTtSelectionLayout always reference the same object.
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

public final class ListViewLocationTtSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout forecastLayout;

  /**
   * Same object as rootView; bind never looks it up, so changes made through either field affect
   * the one root view.
   */
  @NonNull
  public final LinearLayout locationTtSelectionLayout;

  @NonNull
  public final LinearLayout queueLinearLayout;

  @NonNull
  public final TextView textViewBusinessName;

  @NonNull
  public final TextView textViewCurrentForecast;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewPositionInLine;

  /**
   * Stores references unchanged; the two LinearLayout roots passed by bind are one view.
   */
  public ListViewLocationTtSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout forecastLayout, @NonNull LinearLayout locationTtSelectionLayout,
      @NonNull LinearLayout queueLinearLayout, @NonNull TextView textViewBusinessName,
      @NonNull TextView textViewCurrentForecast, @NonNull TextView textViewDescription,
      @NonNull TextView textViewPositionInLine) {
    this.rootView = rootView;
    this.forecastLayout = forecastLayout;
    this.locationTtSelectionLayout = locationTtSelectionLayout;
    this.queueLinearLayout = queueLinearLayout;
    this.textViewBusinessName = textViewBusinessName;
    this.textViewCurrentForecast = textViewCurrentForecast;
    this.textViewDescription = textViewDescription;
    this.textViewPositionInLine = textViewPositionInLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewLocationTtSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewLocationTtSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, the view that bind
    // casts and reuses as locationTtSelectionLayout.
    View root = inflater.inflate(R.layout.list_view_location_tt_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewLocationTtSelectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Failed lookups break to the throw below. The root-based field needs no check inside, because
    // it comes from the non-null argument itself.
    missingId: {
      id = R.id.forecast_layout;
      LinearLayout forecastLayout = ViewBindings.findChildViewById(rootView, id);
      if (forecastLayout == null) {
        break missingId;
      }

      // The root is taken as this field directly instead of being searched for, so no null check
      // or id update happens for it. A root that is not a LinearLayout fails right here with
      // ClassCastException, before queue_linear_layout is looked up.
      LinearLayout locationTtSelectionLayout = (LinearLayout) rootView;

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

      id = R.id.textViewPositionInLine;
      TextView textViewPositionInLine = ViewBindings.findChildViewById(rootView, id);
      if (textViewPositionInLine == null) {
        break missingId;
      }

      // rootView is cast a second time here; both constructor arguments refer to the same
      // instance.
      return new ListViewLocationTtSelectionBinding((LinearLayout) rootView, forecastLayout,
          locationTtSelectionLayout, queueLinearLayout, textViewBusinessName,
          textViewCurrentForecast, textViewDescription, textViewPositionInLine);
    }
    // id holds forecast_layout or one of the ids after it, never an id for the root, since the
    // root is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
