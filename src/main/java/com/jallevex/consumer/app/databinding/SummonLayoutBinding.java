/*
 * Wraps the inflated summon_layout tree, whose root is a ScrollView, and holds typed references to
 * fifteen of its descendants: buttons, text views, containers, a progress bar and two ViewStub
 * placeholders. Either inflate overload loads the layout and hands its root to bind. bind looks up
 * the fifteen IDs one after another and builds the binding only when all are found; otherwise it
 * throws a NullPointerException naming the first ID that is missing. The fields are final, so they
 * keep pointing at the views found during bind even if the tree changes later, for example when a
 * stub is inflated.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class SummonLayoutBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button buttonNeedMoreTime;

  @NonNull
  public final Button buttonNotComing;

  @NonNull
  public final Button buttonOnMyWay;

  /**
   * Holds the stub itself, not the view it inflates into. ViewStub.inflate removes the stub from
   * its parent, so after that this field refers to a detached view and the inflated content must
   * be reached through inflate's return value.
   */
  @NonNull
  public final ViewStub googleMapStub;

  @NonNull
  public final LinearLayout linearLayoutSummon;

  @NonNull
  public final LinearLayout linearLayoutSummonButtons;

  /**
   * Like googleMapStub, this keeps referring to the stub after inflation, not to the view that
   * takes its place.
   */
  @NonNull
  public final ViewStub openstreetmapStub;

  @NonNull
  public final TextView summonClassifierTextview;

  @NonNull
  public final LinearLayout summonDirections;

  @NonNull
  public final ProgressBar summonMoreTimeProgress;

  @NonNull
  public final TextView textViewAddressValue;

  @NonNull
  public final TextView textViewCityAndProvinceValue;

  @NonNull
  public final TextView textViewDistanceValue;

  @NonNull
  public final TextView textViewLocationName;

  @NonNull
  public final TextView textViewQueueName;

  /**
   * Assigns all fifteen references without checks. Callers that construct the binding directly
   * instead of using bind must supply non-null views themselves.
   */
  public SummonLayoutBinding(@NonNull ScrollView rootView, @NonNull Button buttonNeedMoreTime,
      @NonNull Button buttonNotComing, @NonNull Button buttonOnMyWay,
      @NonNull ViewStub googleMapStub, @NonNull LinearLayout linearLayoutSummon,
      @NonNull LinearLayout linearLayoutSummonButtons, @NonNull ViewStub openstreetmapStub,
      @NonNull TextView summonClassifierTextview, @NonNull LinearLayout summonDirections,
      @NonNull ProgressBar summonMoreTimeProgress, @NonNull TextView textViewAddressValue,
      @NonNull TextView textViewCityAndProvinceValue, @NonNull TextView textViewDistanceValue,
      @NonNull TextView textViewLocationName, @NonNull TextView textViewQueueName) {
    this.rootView = rootView;
    this.buttonNeedMoreTime = buttonNeedMoreTime;
    this.buttonNotComing = buttonNotComing;
    this.buttonOnMyWay = buttonOnMyWay;
    this.googleMapStub = googleMapStub;
    this.linearLayoutSummon = linearLayoutSummon;
    this.linearLayoutSummonButtons = linearLayoutSummonButtons;
    this.openstreetmapStub = openstreetmapStub;
    this.summonClassifierTextview = summonClassifierTextview;
    this.summonDirections = summonDirections;
    this.summonMoreTimeProgress = summonMoreTimeProgress;
    this.textViewAddressValue = textViewAddressValue;
    this.textViewCityAndProvinceValue = textViewCityAndProvinceValue;
    this.textViewDistanceValue = textViewDistanceValue;
    this.textViewLocationName = textViewLocationName;
    this.textViewQueueName = textViewQueueName;
  }

  /**
   * Narrows the return type to ScrollView so callers get the scroll container without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SummonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the layout
    // parameters come from parent but the addView call below does the attaching. If attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.summon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummonLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    // Each lookup first records its ID in id, so a break carries the failing ID out of the block.
    // The order matters only for the message: if both buttonOnMyWay and textViewQueueName were
    // absent, the error names buttonOnMyWay, because it is checked third and the lookup stops
    // there.
    missingId: {
      id = R.id.buttonNeedMoreTime;
      Button buttonNeedMoreTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonNeedMoreTime == null) {
        break missingId;
      }

      id = R.id.buttonNotComing;
      Button buttonNotComing = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotComing == null) {
        break missingId;
      }

      id = R.id.buttonOnMyWay;
      Button buttonOnMyWay = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnMyWay == null) {
        break missingId;
      }

      // The stub is found by its own ID. bind therefore expects the stubs to still be in the tree,
      // as they are right after inflating summon_layout, and a tree whose stub has already been
      // inflated is not guaranteed to pass this step.
      id = R.id.google_map_stub;
      ViewStub googleMapStub = ViewBindings.findChildViewById(rootView, id);
      if (googleMapStub == null) {
        break missingId;
      }

      id = R.id.linearLayoutSummon;
      LinearLayout linearLayoutSummon = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSummon == null) {
        break missingId;
      }

      id = R.id.linearLayoutSummonButtons;
      LinearLayout linearLayoutSummonButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSummonButtons == null) {
        break missingId;
      }

      id = R.id.openstreetmap_stub;
      ViewStub openstreetmapStub = ViewBindings.findChildViewById(rootView, id);
      if (openstreetmapStub == null) {
        break missingId;
      }

      id = R.id.summon_classifier_textview;
      TextView summonClassifierTextview = ViewBindings.findChildViewById(rootView, id);
      if (summonClassifierTextview == null) {
        break missingId;
      }

      id = R.id.summon_directions;
      LinearLayout summonDirections = ViewBindings.findChildViewById(rootView, id);
      if (summonDirections == null) {
        break missingId;
      }

      id = R.id.summon_more_time_progress;
      ProgressBar summonMoreTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (summonMoreTimeProgress == null) {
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

      id = R.id.textViewLocationName;
      TextView textViewLocationName = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocationName == null) {
        break missingId;
      }

      id = R.id.textViewQueueName;
      TextView textViewQueueName = ViewBindings.findChildViewById(rootView, id);
      if (textViewQueueName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. A different root throws
      // ClassCastException only after all fifteen lookups have succeeded.
      return new SummonLayoutBinding((ScrollView) rootView, buttonNeedMoreTime, buttonNotComing,
          buttonOnMyWay, googleMapStub, linearLayoutSummon, linearLayoutSummonButtons,
          openstreetmapStub, summonClassifierTextview, summonDirections, summonMoreTimeProgress,
          textViewAddressValue, textViewCityAndProvinceValue, textViewDistanceValue,
          textViewLocationName, textViewQueueName);
    }
    // Converts the numeric ID to its resource name for the message, which makes the failure
    // readable; an ID unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
