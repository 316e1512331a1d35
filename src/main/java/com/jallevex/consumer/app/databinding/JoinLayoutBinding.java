/*
 * Wraps the join_layout layout, rooted in a ScrollView, and holds final typed references to 31 of
 * its descendant views: text inputs, two spinners, labels and the LinearLayouts around them. Both
 * inflate methods create the view tree and hand it to bind. bind looks up every view by id in a
 * fixed order, then either builds the binding or throws on the first id it cannot find. Once
 * built, the binding only returns the references it was given and keeps no other state.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;
import com.jallevex.consumer.app.StupidCustomSpinner;

public final class JoinLayoutBinding implements ViewBinding {
  /**
   * Root of the layout. getRoot returns it, and bind casts the view it receives to this type.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * A TextView, not an EditText like the input fields around it, found under
   * R.id.editPhoneNumberForShowcaseView.
   */
  @NonNull
  public final TextView editPhoneNumberForShowcaseView;

  @NonNull
  public final EditText editTextCity;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextFirstName;

  @NonNull
  public final TextView editTextFirstNameForShowcaseView;

  @NonNull
  public final EditText editTextLastName;

  @NonNull
  public final TextView editTextLastNameForShowcaseView;

  @NonNull
  public final EditText editTextNotes;

  @NonNull
  public final EditText editTextPhoneNumber;

  /**
   * Where an id contains underscores, the field takes its camel-case form, so this field comes
   * from R.id.join_dialog_appointment_header.
   */
  @NonNull
  public final TextView joinDialogAppointmentHeader;

  @NonNull
  public final LinearLayout joinDialogCancelLayout;

  @NonNull
  public final LinearLayout joinDialogCityLayout;

  @NonNull
  public final LinearLayout joinDialogEmailLayout;

  @NonNull
  public final LinearLayout joinDialogFirstNameLayout;

  @NonNull
  public final ImageView joinDialogJoinButtonImage;

  @NonNull
  public final LinearLayout joinDialogJoinLayout;

  @NonNull
  public final TextView joinDialogJoinText;

  @NonNull
  public final LinearLayout joinDialogLastNameLayout;

  @NonNull
  public final TextView joinDialogTt;

  @NonNull
  public final TextView joinDialogTtLabel;

  @NonNull
  public final LinearLayout linearLayoutJoin;

  @NonNull
  public final LinearLayout linearLayoutJoinButtons;

  @NonNull
  public final LinearLayout linearLayoutTransactionType;

  @NonNull
  public final LinearLayout resourceLayout;

  /**
   * Typed as StupidCustomSpinner, unlike spinnerTransactionTypes. bind throws ClassCastException
   * when it assigns the view found under R.id.spinnerPartySize if that view is of another type.
   */
  @NonNull
  public final StupidCustomSpinner spinnerPartySize;

  @NonNull
  public final Spinner spinnerTransactionTypes;

  @NonNull
  public final TextView textViewEstimatedWaitTime;

  @NonNull
  public final TextView textViewLocationDescription;

  @NonNull
  public final TextView textViewQueueDescription;

  @NonNull
  public final TextView textViewResource;

  @NonNull
  public final TextView textViewWaitTimeLabel;

  /**
   * The arguments are positional and many share a type. Two TextViews or two LinearLayouts given
   * in swapped order still compile but bind the wrong views, so this order must match the call at
   * the end of bind.
   */
  public JoinLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView editPhoneNumberForShowcaseView, @NonNull EditText editTextCity,
      @NonNull EditText editTextEmail, @NonNull EditText editTextFirstName,
      @NonNull TextView editTextFirstNameForShowcaseView, @NonNull EditText editTextLastName,
      @NonNull TextView editTextLastNameForShowcaseView, @NonNull EditText editTextNotes,
      @NonNull EditText editTextPhoneNumber, @NonNull TextView joinDialogAppointmentHeader,
      @NonNull LinearLayout joinDialogCancelLayout, @NonNull LinearLayout joinDialogCityLayout,
      @NonNull LinearLayout joinDialogEmailLayout, @NonNull LinearLayout joinDialogFirstNameLayout,
      @NonNull ImageView joinDialogJoinButtonImage, @NonNull LinearLayout joinDialogJoinLayout,
      @NonNull TextView joinDialogJoinText, @NonNull LinearLayout joinDialogLastNameLayout,
      @NonNull TextView joinDialogTt, @NonNull TextView joinDialogTtLabel,
      @NonNull LinearLayout linearLayoutJoin, @NonNull LinearLayout linearLayoutJoinButtons,
      @NonNull LinearLayout linearLayoutTransactionType, @NonNull LinearLayout resourceLayout,
      @NonNull StupidCustomSpinner spinnerPartySize, @NonNull Spinner spinnerTransactionTypes,
      @NonNull TextView textViewEstimatedWaitTime, @NonNull TextView textViewLocationDescription,
      @NonNull TextView textViewQueueDescription, @NonNull TextView textViewResource,
      @NonNull TextView textViewWaitTimeLabel) {
    // Each argument is stored as given. The constructor checks nothing, so only bind guarantees
    // that the references are non-null.
    this.rootView = rootView;
    this.editPhoneNumberForShowcaseView = editPhoneNumberForShowcaseView;
    this.editTextCity = editTextCity;
    this.editTextEmail = editTextEmail;
    this.editTextFirstName = editTextFirstName;
    this.editTextFirstNameForShowcaseView = editTextFirstNameForShowcaseView;
    this.editTextLastName = editTextLastName;
    this.editTextLastNameForShowcaseView = editTextLastNameForShowcaseView;
    this.editTextNotes = editTextNotes;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.joinDialogAppointmentHeader = joinDialogAppointmentHeader;
    this.joinDialogCancelLayout = joinDialogCancelLayout;
    this.joinDialogCityLayout = joinDialogCityLayout;
    this.joinDialogEmailLayout = joinDialogEmailLayout;
    this.joinDialogFirstNameLayout = joinDialogFirstNameLayout;
    this.joinDialogJoinButtonImage = joinDialogJoinButtonImage;
    this.joinDialogJoinLayout = joinDialogJoinLayout;
    this.joinDialogJoinText = joinDialogJoinText;
    this.joinDialogLastNameLayout = joinDialogLastNameLayout;
    this.joinDialogTt = joinDialogTt;
    this.joinDialogTtLabel = joinDialogTtLabel;
    this.linearLayoutJoin = linearLayoutJoin;
    this.linearLayoutJoinButtons = linearLayoutJoinButtons;
    this.linearLayoutTransactionType = linearLayoutTransactionType;
    this.resourceLayout = resourceLayout;
    this.spinnerPartySize = spinnerPartySize;
    this.spinnerTransactionTypes = spinnerTransactionTypes;
    this.textViewEstimatedWaitTime = textViewEstimatedWaitTime;
    this.textViewLocationDescription = textViewLocationDescription;
    this.textViewQueueDescription = textViewQueueDescription;
    this.textViewResource = textViewResource;
    this.textViewWaitTimeLabel = textViewWaitTimeLabel;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here. When parent is given, the inflater uses it
    // only to create layout params for the root.
    View root = inflater.inflate(R.layout.join_layout, parent, false);
    if (attachToParent) {
      // Adding the root here, instead of letting the inflater attach it, keeps root as the
      // layout's own root. With attach set, the inflater would return parent, and bind would then
      // cast and search the wrong view. When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree built from join_layout. rootView must be a ScrollView, and all 31 ids must
   * be found below it.
   */
  @NonNull
  public static JoinLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int missingId;
    // Each failed lookup sets missingId and breaks out of this block, skipping the return so
    // control falls through to the throw after it.
    missingId: {
      // The lookups follow the constructor's argument order. If several views are missing, only
      // the first in this order is reported: with editTextCity and editTextEmail both absent, the
      // message names editTextCity.
      TextView editPhoneNumberForShowcaseView = ViewBindings.findChildViewById(rootView, R.id.editPhoneNumberForShowcaseView);
      if (editPhoneNumberForShowcaseView == null) {
        missingId = R.id.editPhoneNumberForShowcaseView;
        break missingId;
      }
      EditText editTextCity = ViewBindings.findChildViewById(rootView, R.id.editTextCity);
      if (editTextCity == null) {
        missingId = R.id.editTextCity;
        break missingId;
      }
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, R.id.editTextEmail);
      if (editTextEmail == null) {
        missingId = R.id.editTextEmail;
        break missingId;
      }
      EditText editTextFirstName = ViewBindings.findChildViewById(rootView, R.id.editTextFirstName);
      if (editTextFirstName == null) {
        missingId = R.id.editTextFirstName;
        break missingId;
      }
      TextView editTextFirstNameForShowcaseView = ViewBindings.findChildViewById(rootView, R.id.editTextFirstNameForShowcaseView);
      if (editTextFirstNameForShowcaseView == null) {
        missingId = R.id.editTextFirstNameForShowcaseView;
        break missingId;
      }
      EditText editTextLastName = ViewBindings.findChildViewById(rootView, R.id.editTextLastName);
      if (editTextLastName == null) {
        missingId = R.id.editTextLastName;
        break missingId;
      }
      TextView editTextLastNameForShowcaseView = ViewBindings.findChildViewById(rootView, R.id.editTextLastNameForShowcaseView);
      if (editTextLastNameForShowcaseView == null) {
        missingId = R.id.editTextLastNameForShowcaseView;
        break missingId;
      }
      EditText editTextNotes = ViewBindings.findChildViewById(rootView, R.id.editTextNotes);
      if (editTextNotes == null) {
        missingId = R.id.editTextNotes;
        break missingId;
      }
      EditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, R.id.editTextPhoneNumber);
      if (editTextPhoneNumber == null) {
        missingId = R.id.editTextPhoneNumber;
        break missingId;
      }
      // From here on the ids use underscores while the local names are camel case. A field added
      // to the layout needs a lookup, a constructor parameter and an argument, all in the same
      // position.
      TextView joinDialogAppointmentHeader = ViewBindings.findChildViewById(rootView, R.id.join_dialog_appointment_header);
      if (joinDialogAppointmentHeader == null) {
        missingId = R.id.join_dialog_appointment_header;
        break missingId;
      }
      LinearLayout joinDialogCancelLayout = ViewBindings.findChildViewById(rootView, R.id.join_dialog_cancel_layout);
      if (joinDialogCancelLayout == null) {
        missingId = R.id.join_dialog_cancel_layout;
        break missingId;
      }
      LinearLayout joinDialogCityLayout = ViewBindings.findChildViewById(rootView, R.id.join_dialog_city_layout);
      if (joinDialogCityLayout == null) {
        missingId = R.id.join_dialog_city_layout;
        break missingId;
      }
      LinearLayout joinDialogEmailLayout = ViewBindings.findChildViewById(rootView, R.id.join_dialog_email_layout);
      if (joinDialogEmailLayout == null) {
        missingId = R.id.join_dialog_email_layout;
        break missingId;
      }
      LinearLayout joinDialogFirstNameLayout = ViewBindings.findChildViewById(rootView, R.id.join_dialog_first_name_layout);
      if (joinDialogFirstNameLayout == null) {
        missingId = R.id.join_dialog_first_name_layout;
        break missingId;
      }
      ImageView joinDialogJoinButtonImage = ViewBindings.findChildViewById(rootView, R.id.join_dialog_join_button_image);
      if (joinDialogJoinButtonImage == null) {
        missingId = R.id.join_dialog_join_button_image;
        break missingId;
      }
      LinearLayout joinDialogJoinLayout = ViewBindings.findChildViewById(rootView, R.id.join_dialog_join_layout);
      if (joinDialogJoinLayout == null) {
        missingId = R.id.join_dialog_join_layout;
        break missingId;
      }
      TextView joinDialogJoinText = ViewBindings.findChildViewById(rootView, R.id.join_dialog_join_text);
      if (joinDialogJoinText == null) {
        missingId = R.id.join_dialog_join_text;
        break missingId;
      }
      LinearLayout joinDialogLastNameLayout = ViewBindings.findChildViewById(rootView, R.id.join_dialog_last_name_layout);
      if (joinDialogLastNameLayout == null) {
        missingId = R.id.join_dialog_last_name_layout;
        break missingId;
      }
      TextView joinDialogTt = ViewBindings.findChildViewById(rootView, R.id.join_dialog_tt);
      if (joinDialogTt == null) {
        missingId = R.id.join_dialog_tt;
        break missingId;
      }
      TextView joinDialogTtLabel = ViewBindings.findChildViewById(rootView, R.id.join_dialog_tt_label);
      if (joinDialogTtLabel == null) {
        missingId = R.id.join_dialog_tt_label;
        break missingId;
      }
      LinearLayout linearLayoutJoin = ViewBindings.findChildViewById(rootView, R.id.linearLayoutJoin);
      if (linearLayoutJoin == null) {
        missingId = R.id.linearLayoutJoin;
        break missingId;
      }
      LinearLayout linearLayoutJoinButtons = ViewBindings.findChildViewById(rootView, R.id.linearLayoutJoinButtons);
      if (linearLayoutJoinButtons == null) {
        missingId = R.id.linearLayoutJoinButtons;
        break missingId;
      }
      LinearLayout linearLayoutTransactionType = ViewBindings.findChildViewById(rootView, R.id.linearLayoutTransactionType);
      if (linearLayoutTransactionType == null) {
        missingId = R.id.linearLayoutTransactionType;
        break missingId;
      }
      LinearLayout resourceLayout = ViewBindings.findChildViewById(rootView, R.id.resource_layout);
      if (resourceLayout == null) {
        missingId = R.id.resource_layout;
        break missingId;
      }
      // The result of the generic lookup is cast to StupidCustomSpinner at this assignment, so a
      // view of another type fails here, not later.
      StupidCustomSpinner spinnerPartySize = ViewBindings.findChildViewById(rootView, R.id.spinnerPartySize);
      if (spinnerPartySize == null) {
        missingId = R.id.spinnerPartySize;
        break missingId;
      }
      Spinner spinnerTransactionTypes = ViewBindings.findChildViewById(rootView, R.id.spinnerTransactionTypes);
      if (spinnerTransactionTypes == null) {
        missingId = R.id.spinnerTransactionTypes;
        break missingId;
      }
      TextView textViewEstimatedWaitTime = ViewBindings.findChildViewById(rootView, R.id.textViewEstimatedWaitTime);
      if (textViewEstimatedWaitTime == null) {
        missingId = R.id.textViewEstimatedWaitTime;
        break missingId;
      }
      TextView textViewLocationDescription = ViewBindings.findChildViewById(rootView, R.id.textViewLocationDescription);
      if (textViewLocationDescription == null) {
        missingId = R.id.textViewLocationDescription;
        break missingId;
      }
      TextView textViewQueueDescription = ViewBindings.findChildViewById(rootView, R.id.textViewQueueDescription);
      if (textViewQueueDescription == null) {
        missingId = R.id.textViewQueueDescription;
        break missingId;
      }
      TextView textViewResource = ViewBindings.findChildViewById(rootView, R.id.textViewResource);
      if (textViewResource == null) {
        missingId = R.id.textViewResource;
        break missingId;
      }
      // Last lookup. Reaching the return below means all 31 views were found non-null.
      TextView textViewWaitTimeLabel = ViewBindings.findChildViewById(rootView, R.id.textViewWaitTimeLabel);
      if (textViewWaitTimeLabel == null) {
        missingId = R.id.textViewWaitTimeLabel;
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a ScrollView. The arguments must
      // stay in the constructor's parameter order.
      return new JoinLayoutBinding((ScrollView) rootView, editPhoneNumberForShowcaseView,
          editTextCity, editTextEmail, editTextFirstName, editTextFirstNameForShowcaseView,
          editTextLastName, editTextLastNameForShowcaseView, editTextNotes, editTextPhoneNumber,
          joinDialogAppointmentHeader, joinDialogCancelLayout, joinDialogCityLayout,
          joinDialogEmailLayout, joinDialogFirstNameLayout, joinDialogJoinButtonImage,
          joinDialogJoinLayout, joinDialogJoinText, joinDialogLastNameLayout, joinDialogTt,
          joinDialogTtLabel, linearLayoutJoin, linearLayoutJoinButtons, linearLayoutTransactionType,
          resourceLayout, spinnerPartySize, spinnerTransactionTypes, textViewEstimatedWaitTime,
          textViewLocationDescription, textViewQueueDescription, textViewResource,
          textViewWaitTimeLabel);
    }
    // getResourceName returns the full package:type/entry name, so the message names the id rather
    // than showing its integer value.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
