/*
 * Binds the enter_phone_dialog layout, a LinearLayout root with one EditText, to typed final
 * fields. Both inflate overloads feed the inflated root to bind, which looks up the EditText by id
 * and throws a NullPointerException naming the id when it is absent, so a returned binding always
 * holds a usable field.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class EnterPhoneDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText enterPhoneDialogPhoneNumber;

  public EnterPhoneDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText enterPhoneDialogPhoneNumber) {
    this.rootView = rootView;
    this.enterPhoneDialogPhoneNumber = enterPhoneDialogPhoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterPhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false returns the LinearLayout root rather than parent; the manual addView
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.enter_phone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterPhoneDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.enter_phone_dialog_phone_number;
      // An id bound to a view that is not an EditText throws ClassCastException from the generic
      // cast.
      EditText enterPhoneDialogPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (enterPhoneDialogPhoneNumber == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a top element other than LinearLayout throws
      // ClassCastException.
      return new EnterPhoneDialogBinding((LinearLayout) rootView, enterPhoneDialogPhoneNumber);
    }
    // The message ends in id/enter_phone_dialog_phone_number when the EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
