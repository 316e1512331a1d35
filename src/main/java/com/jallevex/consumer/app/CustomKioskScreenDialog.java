/*
 * Builds a form at runtime from a custom kiosk screen definition, checks it locally, sends it for
 * server validation and saves entries so they can be prefilled later. newInstance puts the screen,
 * the queue id and two flags into the arguments, and onCreate reads them back, preferring saved
 * state. onCreateView makes one input view per field, stores it in fieldViews under the field name
 * and prefills it from the location's saved entries. submit and collectFieldValues read those
 * views, casting them by field type. back stores the entries under encoded property keys and
 * cancels the dialog.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.Parcels;

public class CustomKioskScreenDialog extends DialogFragment
{
    public final static String TAG = "CustomScreenDialog";

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;
    public final static String CUSTOM_SCREEN_ARGUMENT = "customScreenArgument";
    public final static String QUEUE_ID_ARGUMENT = "queueIDArgument";
    public final static String LAST_SCREEN_ARGUMENT = "lastScreenArgument";
    public final static String APPOINTMENT_ARGUMENT = "appointmentArgument";
    public long queueId;

    public Kiosk.CustomKioskScreen customScreen = null;
    /**
     * Field name to its input view: EditText, CheckBox or StupidCustomSpinner. The cast on reading
     * must match the view type created for that field type. A field of unrecognized type gets no
     * entry.
     */
    public final HashMap fieldViews = new HashMap<>();

    @BindView(R.id.custom_screen_title) TextView customScreenTitle;
    @BindView(R.id.custom_screen_linear_layout) LinearLayout customScreenLayout;
    @BindView(R.id.custom_screen_back_button) TextView customScreenBackButton;
    @BindView(R.id.custom_screen_continue_button) TextView customScreenContinueButton;
    @BindView(R.id.custom_screen_loading_layout) LinearLayout customScreenLoadingLayout;
    @BindView(R.id.custom_screen_progress_bar) ProgressBar progressBar;

    /**
     * dismissed and canceled are set from outside through the setters and acted on in onResume.
     * lastScreen and appointment only choose the continue button's text.
     */
    public boolean dismissed = false;
    public boolean canceled = false;
    public boolean lastScreen = false;
    public boolean appointment = false;

    /**
     * Shows the loading state first. It is undone only when local checks fail; otherwise it stays
     * up while CustomPropertiesValidationReceiver handles the server reply.
     */
    @OnClick(R.id.custom_screen_continue_button)
    public void submit()
    {
        customScreenLoadingLayout.setVisibility(View.VISIBLE);
        customScreenContinueButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String invalidFieldName = null;
        Iterator<Kiosk.CustomKioskField> iterator = customScreen.customKioskFields.iterator();
        // The label lets a break inside the switch end the whole scan, so only the first invalid
        // field, in screen order, is reported.
        outerloop:
        while (iterator.hasNext())
        {
            Kiosk.CustomKioskField currentField = iterator.next();

            String value;

            View currentView = (View) fieldViews.get(currentField.name);

            switch (currentField.type)
            {
                case "NUMBER":
                case "AUTOCOMPLETE":
                case "TEXT":
                    // Trimmed, so a value of only spaces counts as empty.
                    value = ((EditText) currentView).getText().toString().trim();
                    if (currentField.required && (value == null || value.isEmpty()))
                    {
                        invalidFieldName = currentField.label;
                        break outerloop;
                    }
                    // A required NUMBER field with a non-empty mask must match the mask's length.
                    // For example, a mask "###-####" has 8 characters and rejects "555123", which
                    // has 6. Optional number fields skip this check.
                    if (currentField.required && currentField.type.equals("NUMBER") && (currentField.inputMask != null && !currentField.inputMask.isEmpty() && currentField.inputMask.length() != value.length()))
                    {
                        invalidFieldName = currentField.label;
                        break outerloop;
                    }
                    break;
                case "CHECKBOX":
                    if (currentField.required && !((CheckBox)currentView).isChecked())
                    {
                        invalidFieldName = currentField.label;
                        break outerloop;
                    }
                    break;
                case "SELECT":
                    value = ((StupidCustomSpinner)currentView).getSelectedItem().toString().trim();
                    // The label, appended after the options as the hint, is no answer.
                    if (((StupidCustomSpinner)currentView).getSelectedItemPosition() >= ((StupidCustomSpinner)currentView).getCount()) {
                        value = "";
                    }
                    if (currentField.required && (value == null || value.isEmpty()))
                    {
                        invalidFieldName = currentField.label;
                        break outerloop;
                    }
                    break;
                default:
                    CustomLog.e(TAG, "Unrecognizable type of custom field");
            }
        }

        // The message names the field by its label, and the continue button comes back so the user
        // can try again.
        if (invalidFieldName != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.custom_kiosk_screen_field_is_required, invalidFieldName))
                    .setCancelable(true)
                    .show();
            customScreenLoadingLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            customScreenContinueButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // Server validation gets values keyed by field id, not by property key.
            Kiosk.validateCustomProperties_Retrofit_Async(customScreen.screenKey, customScreen.screenId, collectFieldValues(true), new CustomPropertiesValidationReceiver(this));
        }
    }

    /**
     * For each field, reads its view by type and trims the value. The key is the field id as a
     * string when isId is true; otherwise it is the URL-encoded toPropertyKey(name). A field of
     * unknown type maps to an empty string.
     */
    public final HashMap collectFieldValues(boolean isId)
    {
        HashMap map = new HashMap<>();

        for (Kiosk.CustomKioskField currentField : customScreen.customKioskFields)
        {
            String value;

            View currentView = (View) fieldViews.get(currentField.name);

            String name = isId ? currentField.name : toPropertyKey(currentField.name);

            String propertyKey = null;
            try
            {
                // Java always supports UTF-8, so the catch is never expected to run; if it did,
                // propertyKey would stay null.
                propertyKey = URLEncoder.encode(name, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
            }

            switch (currentField.type)
            {
                case "NUMBER":
                case "AUTOCOMPLETE":
                case "TEXT":
                    value = ((EditText) currentView).getText().toString();
                    break;
                case "CHECKBOX":
                    // Stored as "true" or "false", which is the form onCreateView compares with
                    // when it prefills a checkbox.
                    value = String.valueOf(((CheckBox)currentView).isChecked());
                    break;
                case "SELECT":
                    value = ((StupidCustomSpinner)currentView).getItemAtPosition(((StupidCustomSpinner)currentView).getSelectedItemPosition()).toString();
                    // A position at or past the spinner's count is the hint slot, which counts as
                    // no answer, the same rule as in submit.
                    if (((StupidCustomSpinner)currentView).getSelectedItemPosition() >= ((StupidCustomSpinner)currentView).getCount()) {
                        value = "";
                    }
                    break;
                default:
                    CustomLog.e(TAG, "Unrecognizable type of custom field");
                    value = "";
            }

            value = value.trim();

            if(isId)
            {
                // For example, field id 42 gives the key "42".
                map.put(Long.toString(currentField.id), value);
            }
            else
            {
                map.put(propertyKey, value);
            }
        }
        return map;
    }

    /**
     * Replaces the last '#' with '_' only when it lies within the final three characters, then
     * adds the prefix. "size#2" has '#' at index 4, and 4 >= 6-3, so it gives
     * "custom_prop-size_2". "a#bcde" has it at index 1 < 3, so it stays as is:
     * "custom_prop-a#bcde". With no '#', lastIndexOf is -1 and nothing changes.
     */
    public static String toPropertyKey(String value)
    {
        if(value.lastIndexOf('#') >= 0 && value.lastIndexOf('#') >= value.length()-3)
        {
            char[] chars = value.toCharArray();
            chars[value.lastIndexOf('#')] = '_';
            value = new String(chars);
        }
        return "custom_prop-" + value;
    }

    /**
     * Builds the same key form that back() stores under through collectFieldValues(false), so
     * prefill lookups find those entries.
     */
    private static String savedKey(String name)
    {
        try
        {
            return URLEncoder.encode(toPropertyKey(name), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }

    /**
     * Values go into the arguments rather than fields, so they survive the fragment being
     * re-created; the screen is wrapped with Parceler.
     */
    public static CustomKioskScreenDialog newInstance(Kiosk.CustomKioskScreen customScreen, long queueID, boolean appointment, boolean lastScreen)
    {
        CustomKioskScreenDialog dialog = new CustomKioskScreenDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable(CUSTOM_SCREEN_ARGUMENT, Parcels.wrap(customScreen));
        bundle.putLong(QUEUE_ID_ARGUMENT, queueID);
        bundle.putBoolean(LAST_SCREEN_ARGUMENT, lastScreen);
        bundle.putBoolean(APPOINTMENT_ARGUMENT, appointment);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Saved state wins because onSaveInstanceState writes the same four keys. With neither
        // saved state nor arguments, the dialog cannot be built and throws.
        Bundle arguments = savedInstanceState;
        if (arguments == null)
        {
            if (getArguments() != null)
            {
                arguments = getArguments();
            }
            else
            {
                throw new RuntimeException("No custom screen information available");
            }
        }
        customScreen = (Kiosk.CustomKioskScreen) Parcels.unwrap(arguments.getParcelable(CUSTOM_SCREEN_ARGUMENT));
        queueId = arguments.getLong(QUEUE_ID_ARGUMENT);
        lastScreen = arguments.getBoolean(LAST_SCREEN_ARGUMENT);
        appointment = arguments.getBoolean(APPOINTMENT_ARGUMENT);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.custom_screen_layout, container);

        unbinder = ButterKnife.bind(this, view);

        // Hidden until submit shows it.
        customScreenLoadingLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // Previously saved entries for this queue are used to prefill fields; keys are
        // the URL-encoded toPropertyKey(name).
        JalleVexLocation location = Constant.getLocation(Constant.getQueue(queueId).locationID);
        Map<String, String> userEnteredCustomScreenInfo = null;

        if(location != null)
        {
            userEnteredCustomScreenInfo = location.userEnteredCustomScreenInfo.get(queueId);
        }

        // Only the last screen relabels the continue button; earlier screens keep the layout's
        // text.
        if(lastScreen)
        {
            if(appointment)
            {
                customScreenContinueButton.setText(R.string.join_dialog_appointment_button_text);
            }
            else
            {
                customScreenContinueButton.setText(R.string.join_dialog_join_button_text);
            }
        }

        // Views are added in the screen's field order.
        for (Kiosk.CustomKioskField currentField : customScreen.customKioskFields)
        {
            switch (currentField.type)
            {
                case "NUMBER":
                    EditText editNumberText = new EditText(getActivity());
                    editNumberText.setHint(currentField.label);
                    editNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    editNumberText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editNumberText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    editNumberText.setFilters(currentField.getInputFilters());
                    // Mask characters other than '#' are allowed as extra keys next to the digits.
                    // For example, "###-####" allows "0123456789-". A mask made only of '#' keeps
                    // the plain number input.
                    if (currentField.inputMask != null && !currentField.inputMask.isEmpty() && !currentField.inputMask.replace("#", "").isEmpty())
                    {
                        editNumberText.setKeyListener(DigitsKeyListener.getInstance("0123456789" + currentField.inputMask.replace("#", "")));
                    }
                    LinearLayout editNumberLayout = new LinearLayout(getActivity());
                    editNumberLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    editNumberLayout.setPadding(0, dpToPx(5), 0, 0);
                    editNumberLayout.addView(editNumberText);

                    if(userEnteredCustomScreenInfo != null && userEnteredCustomScreenInfo.get(savedKey(currentField.name)) != null && !userEnteredCustomScreenInfo.get(savedKey(currentField.name)).isEmpty())
                    {
                        editNumberText.setText(userEnteredCustomScreenInfo.get(savedKey(currentField.name)));
                    }

                    customScreenLayout.addView(editNumberLayout);
                    // Keyed by name, so two fields with the same name leave only the last view in
                    // the map.
                    fieldViews.put(currentField.name, editNumberText);
                    break;
                case "TEXT":
                case "AUTOCOMPLETE":
                    EditText editText = new EditText(getActivity());
                    editText.setHint(currentField.label);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    // AUTOCOMPLETE gets the same plain text input as TEXT.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    editText.setFilters(currentField.getInputFilters());
                    LinearLayout editTextLayout = new LinearLayout(getActivity());
                    editTextLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    editTextLayout.setPadding(0, dpToPx(5), 0, 0);
                    editTextLayout.addView(editText);

                    if(userEnteredCustomScreenInfo != null && userEnteredCustomScreenInfo.get(savedKey(currentField.name)) != null && !userEnteredCustomScreenInfo.get(savedKey(currentField.name)).isEmpty())
                    {
                        editText.setText(userEnteredCustomScreenInfo.get(savedKey(currentField.name)));
                    }

                    customScreenLayout.addView(editTextLayout);
                    fieldViews.put(currentField.name, editText);
                    break;
                case "SELECT":
                    StupidCustomSpinner spinner = new StupidCustomSpinner(getActivity(), 0);
                    spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    HintArrayAdapter adapter = new HintArrayAdapter(getActivity(), R.layout.custom_screen_spinner_item, R.id.text1);
                    adapter.addAll(currentField.options);
                    // The label goes in after the options, as the hint item.
                    adapter.add(currentField.label);
                    adapter.setDropDownViewResource(R.layout.custom_screen_spinner_item);
                    spinner.setAdapter(adapter);

                    if(userEnteredCustomScreenInfo != null && userEnteredCustomScreenInfo.get(savedKey(currentField.name)) != null && !userEnteredCustomScreenInfo.get(savedKey(currentField.name)).isEmpty())
                    {
                        // The saved string is matched against the adapter items to find the
                        // position to select.
                        spinner.setSelection(adapter.getPosition(userEnteredCustomScreenInfo.get(savedKey(currentField.name))));
                    }
                    else
                    {
                        // With nothing saved, this selects index adapter.getCount(), the slot that
                        // submit and collectFieldValues treat as no answer.
                        spinner.setSelection(adapter.getCount());
                    }

                    spinner.setPadding(dpToPx(2), 0, dpToPx(2), dpToPx(2));
                    spinner.setMinimumHeight(dpToPx(60));

                    LinearLayout layout = new LinearLayout(getActivity());
                    layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layout.setPadding(0, dpToPx(5), 0, 0);
                    layout.addView(spinner);
                    customScreenLayout.addView(layout);
                    fieldViews.put(currentField.name, spinner);
                    break;
                case "CHECKBOX":
                    CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    checkBox.setText(currentField.label);
                    checkBox.setPadding(dpToPx(5), 0, 0, 0);

                    // Checked only when the saved value is exactly "true".
                    if(userEnteredCustomScreenInfo != null && userEnteredCustomScreenInfo.get(savedKey(currentField.name)) != null && !userEnteredCustomScreenInfo.get(savedKey(currentField.name)).isEmpty() && userEnteredCustomScreenInfo.get(savedKey(currentField.name)).equals("true"))
                    {
                        checkBox.setChecked(true);
                    }

                    LinearLayout checkBoxLayout = new LinearLayout(getActivity());
                    checkBoxLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    checkBoxLayout.setPadding(0, dpToPx(5), 0, 0);
                    checkBoxLayout.addView(checkBox);
                    customScreenLayout.addView(checkBoxLayout);
                    fieldViews.put(currentField.name, checkBox);
                    break;
                default:
                    CustomLog.e(TAG, "Unrecognizable type of custom field");
            }
        }
        customScreenTitle.setText(customScreen.title);
        return view;
    }

    public final int dpToPx(int dp)
    {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, so the result is rounded. For example, density 1.5 and 5 dp
        // give 7.5 + 0.5 = 8 px.
        return (int) ((float) dp * density + 0.5f);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // ButterKnife throws if unbind runs twice on the same binding.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A flag set through the setters while the dialog was not resumed takes effect once it
        // resumes.
        if (isCanceled() || isDismissed())
        {
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the same keys onCreate reads, so a re-created dialog gets the same screen, queue
        // and flags.
        outState.putParcelable(CUSTOM_SCREEN_ARGUMENT, Parcels.wrap(customScreen));
        outState.putLong(QUEUE_ID_ARGUMENT, queueId);
        outState.putBoolean(APPOINTMENT_ARGUMENT, appointment);
        outState.putBoolean(LAST_SCREEN_ARGUMENT, lastScreen);
    }

    public void setDismissed(boolean dismissed)
    {
        this.dismissed = dismissed;
    }

    public boolean isDismissed()
    {
        return dismissed;
    }

    public void setCanceled(boolean canceled)
    {
        this.canceled = canceled;
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    /**
     * Merges this screen's values, under encoded property keys, into the queue's saved map and
     * persists the location before cancelling. putAll overwrites only this screen's keys and keeps
     * entries saved from other screens. Here the location is looked up by customScreen.screenId.
     */
    @OnClick(R.id.custom_screen_back_button)
    public void back()
    {
        JalleVexLocation location = Constant.getLocation(customScreen.screenId);
        Map<String, String> userEnteredCustomScreenInfo = location.userEnteredCustomScreenInfo.get(queueId);

        if (userEnteredCustomScreenInfo == null)
        {
            userEnteredCustomScreenInfo = new HashMap();
        }

        userEnteredCustomScreenInfo.putAll(collectFieldValues(false));
        location.userEnteredCustomScreenInfo.put(queueId, userEnteredCustomScreenInfo);
        Constant.updateLocation(location);

        CustomLog.i(TAG, "User canceled dialog: " + customScreen.name);
        // Uses cancel, not dismiss, as the way this dialog closes from back.
        getDialog().cancel();
    }
}
