/*
 * Binds the confirmation_page layout, a LinearLayout root holding two LinearLayouts and a WebView,
 * to typed final fields. The inflate overloads build the layout and pass its root to bind; bind
 * finds each child by id in a fixed order and throws with the resource name of the first missing
 * one, so a returned binding always has every field set.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class ConfirmationPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout confirmationPageDoneLayout;

  @NonNull
  public final LinearLayout confirmationPageSaveLayout;

  @NonNull
  public final WebView confirmationPageWebview;

  public ConfirmationPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout confirmationPageDoneLayout,
      @NonNull LinearLayout confirmationPageSaveLayout,
      @NonNull WebView confirmationPageWebview) {
    this.rootView = rootView;
    this.confirmationPageDoneLayout = confirmationPageDoneLayout;
    this.confirmationPageSaveLayout = confirmationPageSaveLayout;
    this.confirmationPageWebview = confirmationPageWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the result is the inflated root and not parent; the manual addView
    // then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.confirmation_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id is overwritten before each search, so after a break it still holds the id that failed; a
    // done layout and a save layout both missing reports only the done layout.
    missingId: {
      id = R.id.confirmation_page_done_layout;
      LinearLayout confirmationPageDoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPageDoneLayout == null) {
        break missingId;
      }

      id = R.id.confirmation_page_save_layout;
      LinearLayout confirmationPageSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPageSaveLayout == null) {
        break missingId;
      }

      id = R.id.confirmation_page_webview;
      // A view with this id that is not a WebView fails the generic cast with ClassCastException,
      // not the null check.
      WebView confirmationPageWebview = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPageWebview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new ConfirmationPageBinding((LinearLayout) rootView, confirmationPageDoneLayout,
          confirmationPageSaveLayout, confirmationPageWebview);
    }
    // The message text comes from the resource table, e.g. ending in id/confirmation_page_webview
    // when only the WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
