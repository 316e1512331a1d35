/*
 * Binds the first_available_button layout, a LinearLayout root with three nested LinearLayouts and
 * four TextViews, to typed final fields. The inflate overloads build the layout and pass its root
 * to bind, which resolves all seven children by id in a fixed order and throws a
 * NullPointerException naming the first missing one. The constructor's parameter order differs
 * from the field declaration order, and bind passes values in the parameter order.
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

public final class FirstAvailableButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstAvailableTextview;

  @NonNull
  public final LinearLayout joinButtonLayout;

  @NonNull
  public final LinearLayout locationRowMiddleLayout;

  @NonNull
  public final LinearLayout queueLinearLayout;

  @NonNull
  public final TextView textViewCurrentForecast;

  @NonNull
  public final TextView textViewJoin;

  @NonNull
  public final TextView textViewWaitTimeText;

  /**
   * Parameters run layouts first, then firstAvailableTextview, then the three text views; a direct
   * caller must follow this order, since several neighbours share a type and a swap would compile
   * silently.
   */
  public FirstAvailableButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout joinButtonLayout, @NonNull LinearLayout locationRowMiddleLayout,
      @NonNull LinearLayout queueLinearLayout, @NonNull TextView firstAvailableTextview,
      @NonNull TextView textViewCurrentForecast, @NonNull TextView textViewJoin,
      @NonNull TextView textViewWaitTimeText) {
    this.rootView = rootView;
    this.firstAvailableTextview = firstAvailableTextview;
    this.joinButtonLayout = joinButtonLayout;
    this.locationRowMiddleLayout = locationRowMiddleLayout;
    this.queueLinearLayout = queueLinearLayout;
    this.textViewCurrentForecast = textViewCurrentForecast;
    this.textViewJoin = textViewJoin;
    this.textViewWaitTimeText = textViewWaitTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstAvailableButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstAvailableButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the LinearLayout root comes back for bind; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.first_available_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstAvailableButtonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow the field order, not the constructor order; each break leaves id holding the
    // failed id, so only the first absent view is reported.
    missingId: {
      id = R.id.first_available_textview;
      TextView firstAvailableTextview = ViewBindings.findChildViewById(rootView, id);
      if (firstAvailableTextview == null) {
        break missingId;
      }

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

      id = R.id.queue_linear_layout;
      LinearLayout queueLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (queueLinearLayout == null) {
        break missingId;
      }

      // These ids are camelCase and used exactly as named, so the layout must declare them with
      // the same spelling and case.
      id = R.id.textViewCurrentForecast;
      TextView textViewCurrentForecast = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentForecast == null) {
        break missingId;
      }

      id = R.id.textViewJoin;
      TextView textViewJoin = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoin == null) {
        break missingId;
      }

      id = R.id.textViewWaitTimeText;
      TextView textViewWaitTimeText = ViewBindings.findChildViewById(rootView, id);
      if (textViewWaitTimeText == null) {
        break missingId;
      }

      // Arguments are reordered here to match the constructor: the three layouts come before
      // firstAvailableTextview; the root cast throws ClassCastException if it is not a
      // LinearLayout.
      return new FirstAvailableButtonBinding((LinearLayout) rootView, joinButtonLayout,
          locationRowMiddleLayout, queueLinearLayout, firstAvailableTextview,
          textViewCurrentForecast, textViewJoin, textViewWaitTimeText);
    }
    // If only the wait-time text is absent, the message ends in id/textViewWaitTimeText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
