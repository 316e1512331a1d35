/*
 * Builds the settings screen: it inflates the layout, binds its views, and attaches listeners for
 * the phone row, distance units, clearing search history, deleting user data and crash reporting.
 * onResume titles the navigation drawer and either shows the stored phone number or opens a dialog
 * asking for one. onStop sets the drawer title back. Bindings made in onCreateView are released in
 * onDestroyView, so the view fields are only usable between those two calls.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class SettingsFragment extends Fragment
{
    public static final String TAG = "SettingsFragment";

    @BindView(R.id.settings_phone_layout) LinearLayout phoneLayout;

    @BindView(R.id.settings_phone_number) TextView phoneNumber;

    @BindView(R.id.settings_distance_layout) LinearLayout distanceLayout;

    @BindView(R.id.settings_clear_search_history_layout) LinearLayout clearSearchHistory;

    @BindView(R.id.settings_delete_user_data_layout) LinearLayout deleteUserData;

    @BindView(R.id.settings_distance) TextView distance;

    @BindView(R.id.settings_crash_report_switch) Switch crashReportSwitch;

    public Unbinder unbinder;

    public static SettingsFragment newInstance()
    {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.settings_layout, container, false);

        this.unbinder = ButterKnife.bind(this, view);

        this.phoneLayout.setOnClickListener(new QueuedWarningClickListener(this));

        // put the distance units into the status
        if (Constant.useMiles()) {
            this.distance.setText(R.string.settings_miles);
        } else {
            this.distance.setText(R.string.settings_kilometers);
        }

        this.distanceLayout.setOnClickListener(new DistanceUnitClickListener(this));
        this.clearSearchHistory.setOnClickListener(new ClearSearchHistoryClickListener(this));
        this.deleteUserData.setOnClickListener(new DeleteDataClickListener(this));

        // set up the crash report switch
        final Context context = getContext();
        // was the state stored?
        boolean crashReportState;
        // A stored choice wins; otherwise reporting starts on only when no user consent is needed,
        // so with nothing stored and consent required the switch starts off.
        if (Constant.crashReportStateSet(context)) {
            crashReportState = Constant.getCrashReportState(context);
        } else {
            crashReportState = !Constant.needUserConsent(context);
        }
        this.crashReportSwitch.setChecked(crashReportState);
        // The listener is attached after setChecked, so setting the initial state does not fire it
        // as if the user had toggled it.
        this.crashReportSwitch.setOnCheckedChangeListener(new CrashReportToggleListener(context));

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Releases the views of this layout; onCreateView binds them again if the view is rebuilt.
        this.unbinder.unbind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume()
    {
        super.onResume();

        MainActivity.instance.setNavigationDrawerTitle(getString(R.string.settings_nav_drawer_title));

        // With no stored number the dialog opens on every resume until one is saved; otherwise the
        // number is shown in its row.
        if (Constant._strTelephoneNumber == null || Constant._strTelephoneNumber.isEmpty()) {
            showPhoneNumberDialog();
        } else {
            this.phoneNumber.setText(Constant._strTelephoneNumber);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop()
    {
        super.onStop();

        MainActivity.instance.setNavigationDrawerTitle(getString(R.string.drawer_close));
    }

    /**
     * Clear all values of a specific shared preference file
     */
    public final void clearSharedPreferences(final String fileName) {
        final Context context = getContext();
        // Opens the named file in private mode; clear then removes every key in that file.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // commit writes before returning, so the file is already empty when this method ends.
        editor.commit();
    }

    /**
      * Let user input their phone number.
     */
    public final void showPhoneNumberDialog()
    {
        // Returns early when the fragment is not visible or has no activity, because the inflater
        // and the dialog builder both need the activity.
        if (!isVisible() || getActivity() == null) {
            return;
        }

        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View layout = inflater.inflate(R.layout.enter_phone_dialog, null);
        final EditText phone = layout.findViewById(R.id.enter_phone_dialog_phone_number);

        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // The watcher gets the input field and the shared PhoneNumberUtil instance to check the
        // text as it is typed.
        phone.addTextChangedListener(new SettingsPhoneTextWatcher(this, phone, phoneUtil));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(layout)
                .setTitle(R.string.enter_phone_title)
                .setPositiveButton(R.string.enter_phone_button, new SettingsPhoneDialogClickListener(this, phone));

        builder.setOnDismissListener(new DialogDismissListener(3, this));

        final Dialog dialog = builder.create();
        // Touching outside does not close the dialog, so it goes away through the positive button
        // or another dismissal, and the dismiss listener still runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
