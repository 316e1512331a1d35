/*
 * Holds typed references to every view of the location layout: a scroll view root, two map view
 * stubs, and the text views and rows for name, address, distance, hours and phone. Callers get an
 * instance in one of two ways. inflate builds the view tree and passes it to bind, or bind can be
 * called on a tree that already exists. bind resolves each required id in a fixed order and throws
 * on the first one it cannot find, so a returned binding has every field set. The root is stored
 * twice, as rootView and as locationScrollView, so both fields refer to one object.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class LocationBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Placeholder for one map variant; nothing in this class inflates it, so the caller chooses
   * which stub to expand.
   */
  @NonNull
  public final ViewStub googleMapStub;

  @NonNull
  public final LinearLayout locationAddressLayout;

  @NonNull
  public final LinearLayout locationCallLayout;

  @NonNull
  public final LinearLayout locationHoursLayout;

  @NonNull
  public final TextView locationPhoneIcon;

  @NonNull
  public final LinearLayout locationPhoneLayout;

  /**
   * Not looked up by id: bind fills it with a cast of the root itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ScrollView locationScrollView;

  /**
   * Placeholder for the other map variant, left uninflated here just like googleMapStub.
   */
  @NonNull
  public final ViewStub openstreetmapStub;

  @NonNull
  public final TextView textViewAddressLine2Value;

  @NonNull
  public final TextView textViewAddressValue;

  @NonNull
  public final TextView textViewCityAndProvinceValue;

  @NonNull
  public final TextView textViewDistanceValue;

  @NonNull
  public final TextView textViewHours;

  @NonNull
  public final TextView textViewHoursLabel;

  @NonNull
  public final TextView textViewLocationName;

  @NonNull
  public final TextView textViewPhoneNumber;

  @NonNull
  public final TextView textViewPhoneNumberLabel;

  /**
   * Stores the references exactly as given, with no checks; only bind ensures none of them is
   * null.
   */
  public LocationBinding(@NonNull ScrollView rootView, @NonNull ViewStub googleMapStub,
      @NonNull LinearLayout locationAddressLayout, @NonNull LinearLayout locationCallLayout,
      @NonNull LinearLayout locationHoursLayout, @NonNull TextView locationPhoneIcon,
      @NonNull LinearLayout locationPhoneLayout, @NonNull ScrollView locationScrollView,
      @NonNull ViewStub openstreetmapStub, @NonNull TextView textViewAddressLine2Value,
      @NonNull TextView textViewAddressValue, @NonNull TextView textViewCityAndProvinceValue,
      @NonNull TextView textViewDistanceValue, @NonNull TextView textViewHours,
      @NonNull TextView textViewHoursLabel, @NonNull TextView textViewLocationName,
      @NonNull TextView textViewPhoneNumber, @NonNull TextView textViewPhoneNumberLabel) {
    this.rootView = rootView;
    this.googleMapStub = googleMapStub;
    this.locationAddressLayout = locationAddressLayout;
    this.locationCallLayout = locationCallLayout;
    this.locationHoursLayout = locationHoursLayout;
    this.locationPhoneIcon = locationPhoneIcon;
    this.locationPhoneLayout = locationPhoneLayout;
    this.locationScrollView = locationScrollView;
    this.openstreetmapStub = openstreetmapStub;
    this.textViewAddressLine2Value = textViewAddressLine2Value;
    this.textViewAddressValue = textViewAddressValue;
    this.textViewCityAndProvinceValue = textViewCityAndProvinceValue;
    this.textViewDistanceValue = textViewDistanceValue;
    this.textViewHours = textViewHours;
    this.textViewHoursLabel = textViewHoursLabel;
    this.textViewLocationName = textViewLocationName;
    this.textViewPhoneNumber = textViewPhoneNumber;
    this.textViewPhoneNumberLabel = textViewPhoneNumberLabel;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use scroll view methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static LocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching. With true, inflate would return parent instead of the layout root, and bind would
    // then search the wrong tree.
    View root = inflater.inflate(R.layout.location, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so after a break it names the view that failed.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; only a run where
    // every view is found reaches the return.
    missingId: {
      id = R.id.google_map_stub;
      ViewStub googleMapStub = ViewBindings.findChildViewById(rootView, id);
      if (googleMapStub == null) {
        break missingId;
      }

      id = R.id.location_address_layout;
      LinearLayout locationAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationAddressLayout == null) {
        break missingId;
      }

      // Example: if the address layout is found but the call layout is absent, the break comes
      // here with id still set to location_call_layout. The exception names that view, even when
      // later views are also absent.
      id = R.id.location_call_layout;
      LinearLayout locationCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationCallLayout == null) {
        break missingId;
      }

      id = R.id.location_hours_layout;
      LinearLayout locationHoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationHoursLayout == null) {
        break missingId;
      }

      id = R.id.location_phone_icon;
      TextView locationPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationPhoneIcon == null) {
        break missingId;
      }

      id = R.id.location_phone_layout;
      LinearLayout locationPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationPhoneLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id is not updated. A root that is not a
      // ScrollView throws ClassCastException here instead of the missing-view error.
      ScrollView locationScrollView = (ScrollView) rootView;

      id = R.id.openstreetmap_stub;
      ViewStub openstreetmapStub = ViewBindings.findChildViewById(rootView, id);
      if (openstreetmapStub == null) {
        break missingId;
      }

      id = R.id.textViewAddressLine2Value;
      TextView textViewAddressLine2Value = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressLine2Value == null) {
        break missingId;
      }

      id = R.id.textViewAddressValue;
      TextView textViewAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressValue == null) {
        break missingId;
      }

      id = R.id.textViewCityAndProvinceValue;
      TextView textViewCityAndProvinceValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewCityAndProvinceValue == null) {
        break missingId;
      }

      id = R.id.textViewDistanceValue;
      TextView textViewDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceValue == null) {
        break missingId;
      }

      id = R.id.textViewHours;
      TextView textViewHours = ViewBindings.findChildViewById(rootView, id);
      if (textViewHours == null) {
        break missingId;
      }

      id = R.id.textViewHoursLabel;
      TextView textViewHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewHoursLabel == null) {
        break missingId;
      }

      id = R.id.textViewLocationName;
      TextView textViewLocationName = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocationName == null) {
        break missingId;
      }

      id = R.id.textViewPhoneNumber;
      TextView textViewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhoneNumber == null) {
        break missingId;
      }

      id = R.id.textViewPhoneNumberLabel;
      TextView textViewPhoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhoneNumberLabel == null) {
        break missingId;
      }

      return new LocationBinding((ScrollView) rootView, googleMapStub, locationAddressLayout,
          locationCallLayout, locationHoursLayout, locationPhoneIcon, locationPhoneLayout,
          locationScrollView, openstreetmapStub, textViewAddressLine2Value, textViewAddressValue,
          textViewCityAndProvinceValue, textViewDistanceValue, textViewHours, textViewHoursLabel,
          textViewLocationName, textViewPhoneNumber, textViewPhoneNumberLabel);
    }
    // getResourceName turns the int id into its full package:type/entry resource name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
