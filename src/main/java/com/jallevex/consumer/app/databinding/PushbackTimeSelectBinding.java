/*
 * Gives typed access to the pushback_time_select layout, whose LinearLayout root also serves as
 * pushbackLayout. inflate creates the view tree. bind casts the root to LinearLayout and stores it
 * in both fields.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jallevex.consumer.app.R;

public final class PushbackTimeSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind sets this to the same instance as rootView. No child lookup is made for it.
   */
  @NonNull
  public final LinearLayout pushbackLayout;

  public PushbackTimeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pushbackLayout) {
    this.rootView = rootView;
    this.pushbackLayout = pushbackLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushbackTimeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushbackTimeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent still supplies layout parameters for the root even though the inflater is
    // told not to attach it.
    View root = inflater.inflate(R.layout.pushback_time_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushbackTimeSelectBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException, before any binding is
    // built.
    LinearLayout pushbackLayout = (LinearLayout) rootView;

    return new PushbackTimeSelectBinding((LinearLayout) rootView, pushbackLayout);
  }
}
