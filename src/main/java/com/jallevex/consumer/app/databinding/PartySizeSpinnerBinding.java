/*
 * Gives typed access to the party_size_spinner layout, whose root is itself a single TextView.
 * Both inflate overloads build the view and pass it to bind. bind does no child lookup: it only
 * rejects null and casts the root.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jallevex.consumer.app.R;

public final class PartySizeSpinnerBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * bind passes the same root view for both fields, so a binding from bind or inflate holds one
   * object twice. Only a direct constructor call can give this field a different view.
   */
  @NonNull
  public final TextView text1;

  public PartySizeSpinnerBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySizeSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySizeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout's own root and not the parent. Attaching,
    // when asked for, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.party_size_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySizeSpinnerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text1 = (TextView) rootView;

    return new PartySizeSpinnerBinding((TextView) rootView, text1);
  }
}
