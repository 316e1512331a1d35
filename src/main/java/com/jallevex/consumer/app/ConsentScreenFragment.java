/*
 * Shows the consent screen for collecting the user's phone number, with a text view whose links
 * are clickable, a consent switch and a submit button. The switch state, its label and whether
 * submit is enabled all start from the saved "consent_allow_collecting_phone_number" flag in the
 * private "consent" preferences. Later changes go to listener classes that are given this
 * fragment. While the screen is resumed the navigation drawer shows the consent screen title, and
 * onStop puts the drawer_close title back.
 */
package com.jallevex.consumer.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A fragment to display the consent screen.
 */

public class ConsentScreenFragment extends Fragment {

    public static final String TAG = "ConsentScreenFragment";

    // Used for binding views
    public Unbinder unbinder;

    @BindView(R.id.consent_phone_number_text_view_2)
    TextView consentPhoneNumberTextView2;
    @BindView(R.id.consent_agree_collecting_phone_number_switch)
    Switch consentAgreeCollectingPhoneNumberSwitch;
    @BindView(R.id.consent_submit)
    Button consentSubmit;

    public static ConsentScreenFragment newInstance() {
        return new ConsentScreenFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.consent_layout, container, false);
        // Views are bound before any of them are used below, and they are unbound in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mainView);

        // Make links in the text clickable
        consentPhoneNumberTextView2.setMovementMethod(LinkMovementMethod.getInstance());

        // Listen for changes to the consent switch
        consentAgreeCollectingPhoneNumberSwitch.setOnCheckedChangeListener(new ConsentSwitchCheckedListener(this));

        // Set up a click listener for the submit button
        consentSubmit.setOnClickListener(new ConsentSubmitClickListener(this));

        // Check if we've already allowed collecting phone number
        SharedPreferences consentSharedPreferences =
                getContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
        // The flag defaults to false when it was never saved, so a first visit shows the decline
        // label with submit disabled.
        boolean consentAllowCollectingPhoneNumber =
                consentSharedPreferences.getBoolean("consent_allow_collecting_phone_number", false);
        consentAgreeCollectingPhoneNumberSwitch.setChecked(consentAllowCollectingPhoneNumber);

        // The label follows the saved flag: agree text when true, decline text otherwise.
        if( consentAllowCollectingPhoneNumber ) {
            consentAgreeCollectingPhoneNumberSwitch.setText(R.string.consent_agree_collecting_phone_number_switch_text);
        } else {
            consentAgreeCollectingPhoneNumberSwitch.setText(R.string.consent_decline_collecting_phone_number_switch_text);
        }

        // Disable the submit button if we don't agree with collecting phone number
        consentSubmit.setEnabled( consentAllowCollectingPhoneNumber );

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Show the consent screen title in the navigation drawer
        MainActivity mainActivity = MainActivity.instance;
        // Relies on the static MainActivity.instance being set while this screen is shown.
        mainActivity.setNavigationDrawerTitle(getString(R.string.consent_screen_nav_drawer_title));
    }

    @Override
    public void onStop() {
        super.onStop();

        MainActivity mainActivity = MainActivity.instance;
        // Resets the drawer title when the screen stops, pairing with the title set in onResume.
        mainActivity.setNavigationDrawerTitle(getString(R.string.drawer_close));
    }
}
