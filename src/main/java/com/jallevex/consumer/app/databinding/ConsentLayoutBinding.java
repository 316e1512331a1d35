/*
 * Binds the consent_layout layout, whose root is a ScrollView, to typed fields for a switch, a
 * phone layout, a text view and a submit button. Callers either inflate the layout through one of
 * the inflate overloads or pass an existing root to bind; both paths end in bind, which resolves
 * all four children by id and refuses to build a binding if any is absent. The first missing id,
 * in lookup order, is the one named in the thrown NullPointerException.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class ConsentLayoutBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Switch consentAgreeCollectingPhoneNumberSwitch;

  @NonNull
  public final LinearLayout consentPhoneLayout;

  @NonNull
  public final TextView consentPhoneNumberTextView2;

  @NonNull
  public final Button consentSubmit;

  public ConsentLayoutBinding(@NonNull ScrollView rootView,
      @NonNull Switch consentAgreeCollectingPhoneNumberSwitch,
      @NonNull LinearLayout consentPhoneLayout, @NonNull TextView consentPhoneNumberTextView2,
      @NonNull Button consentSubmit) {
    this.rootView = rootView;
    this.consentAgreeCollectingPhoneNumberSwitch = consentAgreeCollectingPhoneNumberSwitch;
    this.consentPhoneLayout = consentPhoneLayout;
    this.consentPhoneNumberTextView2 = consentPhoneNumberTextView2;
    this.consentSubmit = consentSubmit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned View is the ScrollView root because attach is false; adding it by hand
    // afterwards requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.consent_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run switch, phone layout, text view, then submit, and each break leaves id holding
    // the id just tried, which the code after the block turns into a name.
    missingId: {
      id = R.id.consent_agree_collecting_phone_number_switch;
      // The local's declared type drives the generic cast, so an id bound to a non-Switch view
      // throws ClassCastException here.
      Switch consentAgreeCollectingPhoneNumberSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consentAgreeCollectingPhoneNumberSwitch == null) {
        break missingId;
      }

      id = R.id.consent_phone_layout;
      LinearLayout consentPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (consentPhoneLayout == null) {
        break missingId;
      }

      // The id name carries the _2 suffix, matching the field name; renaming the view in the
      // layout means this reference and the field must change together.
      id = R.id.consent_phone_number_text_view_2;
      TextView consentPhoneNumberTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (consentPhoneNumberTextView2 == null) {
        break missingId;
      }

      id = R.id.consent_submit;
      Button consentSubmit = ViewBindings.findChildViewById(rootView, id);
      if (consentSubmit == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top element is not a ScrollView fails
      // here with ClassCastException.
      return new ConsentLayoutBinding((ScrollView) rootView, consentAgreeCollectingPhoneNumberSwitch,
          consentPhoneLayout, consentPhoneNumberTextView2, consentSubmit);
    }
    // For a missing submit button, the message ends in id/consent_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
