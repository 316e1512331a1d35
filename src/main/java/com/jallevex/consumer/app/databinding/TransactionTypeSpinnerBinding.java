/*
 * Binds transaction_type_spinner, a layout whose root is itself a TextView, so the binding has no
 * children to look up. rootView and text1 both refer to that one view.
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

public final class TransactionTypeSpinnerBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Same object as rootView; exposed under this name as well so callers can reach the text view as
   * text1.
   */
  @NonNull
  public final TextView text1;

  public TransactionTypeSpinnerBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionTypeSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionTypeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transaction_type_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionTypeSpinnerBinding bind(@NonNull View rootView) {
    // Reports a null root explicitly, because the @NonNull annotation itself is not checked at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as the text view, so no ID lookup happens. A layout whose root is not
    // a TextView fails here with ClassCastException.
    TextView text1 = (TextView) rootView;
    return new TransactionTypeSpinnerBinding((TextView) rootView, text1);
  }
}
