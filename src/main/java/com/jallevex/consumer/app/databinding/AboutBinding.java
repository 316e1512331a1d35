/*
 * Holds typed references to the about layout's views. Both inflate overloads funnel into bind,
 * which looks up six required children by ID and throws a NullPointerException naming the first
 * one absent. getRoot returns the root for display, and the fields reach its children.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class AboutBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the given root to LinearLayout, so the about layout must
   * have one at its top.
   */
  public final LinearLayout rootView;

  @NonNull
  public final Button aboutDemoButton;

  @NonNull
  public final LinearLayout aboutDemoLayout;

  @NonNull
  public final TextView aboutDetailTextview;

  @NonNull
  public final LinearLayout aboutOpenSourceAttribution;

  @NonNull
  public final ImageView aboutJallevexLogo;

  @NonNull
  public final TextView aboutVersionTextview;

  public AboutBinding(@NonNull LinearLayout rootView, @NonNull Button aboutDemoButton,
      @NonNull LinearLayout aboutDemoLayout, @NonNull TextView aboutDetailTextview,
      @NonNull LinearLayout aboutOpenSourceAttribution, @NonNull ImageView aboutJallevexLogo,
      @NonNull TextView aboutVersionTextview) {
    this.rootView = rootView;
    this.aboutDemoButton = aboutDemoButton;
    this.aboutDemoLayout = aboutDemoLayout;
    this.aboutDetailTextview = aboutDetailTextview;
    this.aboutOpenSourceAttribution = aboutOpenSourceAttribution;
    this.aboutJallevexLogo = aboutJallevexLogo;
    this.aboutVersionTextview = aboutVersionTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added afterwards, so
    // parent must be non-null in that case or addView throws.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each lookup stores its ID in id before searching, so when a break leaves the block id
      // still names the view not found; a missing detail text view, for example, leaves id at
      // about_detail_textview.
      id = R.id.about_demo_button;
      Button aboutDemoButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutDemoButton == null) {
        break missingId;
      }

      id = R.id.about_demo_layout;
      LinearLayout aboutDemoLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutDemoLayout == null) {
        break missingId;
      }

      id = R.id.about_detail_textview;
      TextView aboutDetailTextview = ViewBindings.findChildViewById(rootView, id);
      if (aboutDetailTextview == null) {
        break missingId;
      }

      id = R.id.about_open_source_attribution;
      LinearLayout aboutOpenSourceAttribution = ViewBindings.findChildViewById(rootView, id);
      if (aboutOpenSourceAttribution == null) {
        break missingId;
      }

      id = R.id.about_jallevex_logo;
      ImageView aboutJallevexLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutJallevexLogo == null) {
        break missingId;
      }

      id = R.id.about_version_textview;
      TextView aboutVersionTextview = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionTextview == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new AboutBinding((LinearLayout) rootView, aboutDemoButton, aboutDemoLayout,
          aboutDetailTextview, aboutOpenSourceAttribution, aboutJallevexLogo, aboutVersionTextview);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows a readable
    // name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
