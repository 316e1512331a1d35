/*
 * Binds transaction_type_spinner_item, whose root is a CheckedTextView, as a binding whose root
 * and text1 are that same view. inflate loads the layout and bind only casts the root; it never
 * searches for child views.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jallevex.consumer.app.R;

public final class TransactionTypeSpinnerItemBinding implements ViewBinding {
  @NonNull
  public final CheckedTextView rootView;

  /**
   * The same instance as rootView, so checking or changing text through either field affects one
   * view.
   */
  @NonNull
  public final CheckedTextView text1;

  public TransactionTypeSpinnerItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionTypeSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the view only when attachToParent is true. In that case
   * parent must be non-null, or addView throws.
   */
  @NonNull
  public static TransactionTypeSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transaction_type_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionTypeSpinnerItemBinding bind(@NonNull View rootView) {
    // The null check runs before the cast, so a null root is reported as "rootView" and not passed
    // on silently by the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the only view. The cast throws
    // ClassCastException if the layout's root is not a CheckedTextView.
    CheckedTextView text1 = (CheckedTextView) rootView;
    return new TransactionTypeSpinnerItemBinding((CheckedTextView) rootView, text1);
  }
}
