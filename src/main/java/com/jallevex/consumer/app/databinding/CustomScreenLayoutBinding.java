/*
 * Binds the custom_screen_layout layout, a FrameLayout root with a title, back and continue
 * controls, two LinearLayouts and a ProgressBar, to typed final fields. Inflation and binding are
 * split so the same bind can attach to a root built elsewhere; the inflate path always goes
 * through bind. bind checks all six children in a fixed order and throws a NullPointerException
 * naming the first absent id, so a binding is only returned when every view was found.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class CustomScreenLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Declared as a TextView, so the layout may use any TextView subclass under this id; the
   * continue control is typed the same way.
   */
  @NonNull
  public final TextView customScreenBackButton;

  @NonNull
  public final TextView customScreenContinueButton;

  @NonNull
  public final LinearLayout customScreenLinearLayout;

  @NonNull
  public final LinearLayout customScreenLoadingLayout;

  @NonNull
  public final ProgressBar customScreenProgressBar;

  @NonNull
  public final TextView customScreenTitle;

  public CustomScreenLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView customScreenBackButton, @NonNull TextView customScreenContinueButton,
      @NonNull LinearLayout customScreenLinearLayout,
      @NonNull LinearLayout customScreenLoadingLayout,
      @NonNull ProgressBar customScreenProgressBar, @NonNull TextView customScreenTitle) {
    this.rootView = rootView;
    this.customScreenBackButton = customScreenBackButton;
    this.customScreenContinueButton = customScreenContinueButton;
    this.customScreenLinearLayout = customScreenLinearLayout;
    this.customScreenLoadingLayout = customScreenLoadingLayout;
    this.customScreenProgressBar = customScreenProgressBar;
    this.customScreenTitle = customScreenTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the FrameLayout root, not parent, comes back for bind to cast; the
    // later addView needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomScreenLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step writes id and then searches, so on break id names the view that failed; with both
    // the progress bar and title absent, only the progress bar is reported.
    missingId: {
      id = R.id.custom_screen_back_button;
      TextView customScreenBackButton = ViewBindings.findChildViewById(rootView, id);
      if (customScreenBackButton == null) {
        break missingId;
      }

      id = R.id.custom_screen_continue_button;
      TextView customScreenContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (customScreenContinueButton == null) {
        break missingId;
      }

      id = R.id.custom_screen_linear_layout;
      LinearLayout customScreenLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (customScreenLinearLayout == null) {
        break missingId;
      }

      id = R.id.custom_screen_loading_layout;
      LinearLayout customScreenLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (customScreenLoadingLayout == null) {
        break missingId;
      }

      id = R.id.custom_screen_progress_bar;
      // A view with this id of another class throws ClassCastException from the generic cast
      // instead of breaking out.
      ProgressBar customScreenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (customScreenProgressBar == null) {
        break missingId;
      }

      id = R.id.custom_screen_title;
      TextView customScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (customScreenTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast throws ClassCastException if the
      // layout's top element is not a FrameLayout.
      return new CustomScreenLayoutBinding((FrameLayout) rootView, customScreenBackButton,
          customScreenContinueButton, customScreenLinearLayout, customScreenLoadingLayout,
          customScreenProgressBar, customScreenTitle);
    }
    // The resource name is used so the message identifies the view, e.g. ending in
    // id/custom_screen_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
