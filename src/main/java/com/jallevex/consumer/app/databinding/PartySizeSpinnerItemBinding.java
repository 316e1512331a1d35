/*
 * Gives typed access to the party_size_spinner_item layout, whose root is a lone TextView, and
 * exposes that view under a second name. Both inflate overloads end in bind, which only checks for
 * null and casts.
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

public final class PartySizeSpinnerItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * When the binding comes from bind, this is the root view itself and not a child, so text set
   * through either field shows in the same widget.
   */
  @NonNull
  public final TextView partySizeTextView;

  public PartySizeSpinnerItemBinding(@NonNull TextView rootView,
      @NonNull TextView partySizeTextView) {
    this.rootView = rootView;
    this.partySizeTextView = partySizeTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySizeSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySizeSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.party_size_spinner_item, parent, false);
    // If attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySizeSpinnerItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException. No view id is checked at
    // all.
    TextView partySizeTextView = (TextView) rootView;

    return new PartySizeSpinnerItemBinding((TextView) rootView, partySizeTextView);
  }
}
