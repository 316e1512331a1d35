/*
 * Drives the screen where a user joins a queue or books an appointment: it builds the form, checks
 * the input, and hands the join off to asynchronous server calls whose receivers report back.
 * onCreate finds the queue and location in the shared Constant cache, rebuilding them from the
 * saved Bundle when needed, and onCreateView uses them to decide which wait time, party-size
 * choices, transaction-type picker and contact fields to show. A tap on the join area passes an
 * SMS-disclaimer check, then validateAndJoin, then either an occupied-queues check or
 * loadCustomScreens. The fields queue, location, isAppointment and the input views are shared
 * state, so onCreate must run before onCreateView, and onCreateView before any click or callback.
 * Success and error callbacks reset the button or forward the result to the hosting activity
 * through EventReceiver.
 */
package com.jallevex.consumer.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.parceler.Parcels;

/**
 * A support-library Fragment shown as a full screen. Each Bundle key used in onSaveInstanceState
 * is read back in onCreate, so a key must be renamed in both places together.
 */
public class JoinDialog extends Fragment implements Kiosk.GetTransactionTypesEventReceiver,
        View.OnClickListener,
        EnterQueueWithValidatedConsumerSessionId.EnterQueueValidIDEventReceiver {

    /**
     * Tag passed to every CustomLog call in this class.
     */
    public static final String TAG = "JalleVex JoinDialog";

    /**
     * Bundle key for the queue id, used both in the creation arguments and in the saved instance
     * state.
     */
    public static final String queueIDArg = "queueID";
    /**
     * Bundle key for the first-available flag, used in both bundles like queueIDArg.
     */
    public static final String firstAvailableBundle = "firstAvailable";
    /**
     * Id of the queue being joined; it is also the key used to look the queue up again in
     * Constant.
     */
    protected long queueID;
    /**
     * Queue model from the Constant cache, or one rebuilt by onCreate from saved state when the
     * cache no longer holds it.
     */
    protected JalleVexQueue queue;
    /**
     * Location that owns the queue; its kiosk info, party-size flag, consumer field lists and
     * queue limit shape the form.
     */
    protected JalleVexLocation location;
    public TextView joinButtonText;
    public ImageView joinButtonImage;
    public EditText phoneNumberEdit;

    /**
     * Server of the queue, copied from queue.server in onCreate and used for the requests made
     * here.
     */
    protected String server;

    //handles phone number formatting
    public PhoneNumberUtil phoneUtil;

    //party size specific
    public StupidCustomSpinner partySizeSpinner;
    /**
     * Party sizes as strings, copied before the adapter puts its prompt into the first slot of the
     * array, so this list keeps the real first size.
     */
    public ArrayList<String> partySizes;
    /**
     * Upper bound used when the queue gives a maximum party size of 0, meaning no limit.
     */
    protected static final Integer MAX_PARTY_SIZE = 99;

    //transaction type specific

    public Spinner transactionTypesSpinner;
    /**
     * Row that holds the transaction-type label, text and spinner; updateTransactionTypes shows or
     * hides it.
     */
    public LinearLayout transactionTypeLayout;

    public TextView transactionTypeLabel;
    public TextView transactionTypeText;
    /**
     * Switches the screen to appointment mode. It is set only by setAppointment or from saved
     * state, so it must be set before onCreateView builds the view.
     */
    public boolean isAppointment = false;
    /**
     * Hosting activity cast to EventReceiver, or null when the attach context is not an Activity.
     */
    protected EventReceiver eventReceiver;

    //this is the `isAppointment` case
    public AppointmentService.TimeBlock timeBlock = null;
    /**
     * Resource chosen for the appointment; when non-null, onCreateView shows its description.
     */
    public AppointmentService.Resource resource = null;

    /**
     * 12 h x 60 min x 60 s x 1000 ms = 43,200,000 ms, the window in which the user's own last wait
     * time is still shown after leaving a queue.
     */
    public static final long TWELVE_HOURS_IN_MILLISECONDS = 43200000L;

    /**
     * The four contact inputs stay null unless the location asks for that field. The null checks
     * in validateAndJoin and loadCustomScreens rely on this.
     */
    public EditText firstNameEdit = null;
    public EditText lastNameEdit = null;
    public EditText emailEdit = null;
    public EditText cityEdit = null;

    /**
     * Raw list of the field codes the location wants ("FIRST_NAME", "LAST_NAME", "CITY", "EMAIL");
     * loadCustomScreens casts it to List<String>.
     */
    public List consumerFields;

    public EditText notesEdit;


    /**
     * Clickable join area. Its listener is removed while a join is in progress and put back on
     * every failure path.
     */
    public LinearLayout joinLayout;


    /**
     * Chosen transaction type. It stays null until setAppointment, updateTransactionTypes, the
     * single-type rule in validateAndJoin or a spinner selection fills it; it is sent as is with
     * the custom-screen and appointment requests.
     */
    public Long transactionTypeId = null;

    /**
     * True when the location uses party size. In that case validateAndJoin will not go on while
     * partySize is null.
     */
    public boolean usePartySize = false;
    public Integer partySize = null;

    /**
     * True when the user has to have a transaction type. validateAndJoin then stops while
     * transactionTypeId is null.
     */
    public boolean transactionTypesShown = false;

    /**
     * When true, the heading reads "first available" and the location's minimum wait may replace
     * the queue's wait time.
     */
    public boolean firstAvailable = false;

    /**
     * Both attach overloads route to attachEventReceiver, so the receiver is set from whichever
     * one the platform calls.
     */
    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        attachEventReceiver(activity);
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        attachEventReceiver(context);
    }

    /**
     * Callbacks the hosting activity must implement; of these, this class calls only
     * onEnteredQueue, from OnEnteredQueueSuccess.
     */
    public interface EventReceiver {
        void onJoinClicked(long queueId);
        void onEnteredQueue(long queueId, boolean showSuggestedQueues, boolean showCrossShareSuggestion, String countryCode, String phoneNumber);
        void displayCustomScreens(JalleVexQueue queue,
                                  JalleVexLocation location,
                                  boolean isAppointment,
                                  Long conSessionId);
    }
    /**
     * The framework uses this constructor to recreate the fragment; all real input comes from the
     * arguments or the saved state.
     */
    public JoinDialog() {
        CustomLog.w(TAG, "Default constructor called. Move arguments to bundle");
    }

    /**
     * Puts only the queue id and the first-available flag into the arguments. Appointment data is
     * not included, so callers that need it use setAppointment.
     */
    public static JoinDialog newInstance(long queueId, boolean firstAvailable) {
        JoinDialog dialog = new JoinDialog();
        Bundle args = new Bundle();
        args.putLong(queueIDArg, queueId);
        args.putBoolean(firstAvailableBundle, firstAvailable);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Restores in priority order: saved state first, then creation arguments. With neither, queue
     * and location stay null, the failure is only logged, and onCreateView would then fail on
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After process death the Constant cache may be empty, so the queue and location are
        // rebuilt from the fields written by onSaveInstanceState.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            queueID = savedInstanceState.getLong(queueIDArg);
            CustomLog.i(TAG, "Getting queue ID from saved instance state, id " + queueID );
            // A cached queue without a server is treated as missing and rebuilt from the saved
            // values.
            queue = Constant.getQueue(queueID);
            if (queue == null || queue.server == null) {
                queue = new JalleVexQueue();
                queue.id = queueID;
                queue.server = savedInstanceState.getString("queueServer");
                queue.description = savedInstanceState.getString("queueDescription");
                queue.locationID = savedInstanceState.getLong("locationID");
                queue.transactionTypes = Parcels.unwrap(savedInstanceState.getParcelable("transactionTypes"));
                queue.appointmentTransactionTypes = Parcels.unwrap(savedInstanceState.getParcelable("appointmentTransactionTypes"));

                queue.minPartySize = savedInstanceState.getInt("queueMinPartySize");
                queue.maxPartySize = savedInstanceState.getInt("queueMaxPartySize");

                queue.queuedByTransactionType = savedInstanceState.getBoolean("queuedByTransactionType");
                queue.queuedByTransactionTypeSelectedQueue = savedInstanceState.getBoolean("queuedByTransactionTypeSelectedQueue");
                if (queue.queuedByTransactionType) {
                    queue.transactionTypeSelected = Parcels.unwrap(savedInstanceState.getParcelable("queueTransactionTypeSelected"));
                }
                // The rebuilt queue is put back into the cache, because later code such as
                // loadCustomScreens and onReceivedTransactionTypes reads it again through
                // Constant.getQueue.
                Constant.addQueue(queue);
                server = queue.server;

                // Starts a refresh of this queue from the server with no receiver, so nothing here
                // waits for the result.
                Kiosk.getQueues_Retrofit_Async(null, server, Long.toString(queueID));
            } else {
                CustomLog.i(TAG, "Miraculously have queue with saved instance state queue");
                server = queue.server;
            }
            // The location is looked up by the queue's location id and rebuilt from saved values
            // only when it is not cached.
            location = Constant.getLocation(queue.locationID);
            if (location == null) {
                location = new JalleVexLocation();
                location.id = queue.locationID;
                location.server = queue.server;
                // maxSimultaneousQueues is saved only when it is non-null, so it is read back only
                // when the key exists. This keeps the null meaning "no limit", which
                // validateAndJoin tests.
                if (savedInstanceState.containsKey("locationMaxQueues")) {
                    location.maxSimultaneousQueues = savedInstanceState.getInt("locationMaxQueues");
                }
                location.description = savedInstanceState.getString("locationDescription");
                location.kioskInfo = Parcels.unwrap(savedInstanceState.getParcelable("locationKioskInfo"));
                location.usePartySize = savedInstanceState.getBoolean("locationUsePartySize");

                Constant.addLocation(location);

                // Starts a server refresh of the rebuilt location, with no receiver, the same way
                // as the queue refresh above.
                Kiosk.getLocations_Retrofit_Async(null, server, Long.toString(location.id));
            } else {
                CustomLog.i(TAG, "Miraculously have queue with saved instance state location");
            }
            // The appointment fields are restored here because setAppointment, their other source,
            // is not called again when the fragment is recreated.
            isAppointment = savedInstanceState.getBoolean("appointment");
            if (isAppointment) {
                timeBlock = Parcels.unwrap(savedInstanceState.getParcelable("timeBlock"));
                resource = Parcels.unwrap(savedInstanceState.getParcelable("resource"));
            }
            firstAvailable = savedInstanceState.getBoolean(firstAvailableBundle);
        } else if (getArguments() != null) {
            // On a first creation only the cache is used. If the queue is missing, the error is
            // logged and location stays null.
            queueID = getArguments().getLong(queueIDArg);
            CustomLog.i(TAG, "Getting queue ID from arguments, id " + queueID );
            queue = Constant.getQueue(queueID);
            if (queue != null) {
                server = queue.server;
                location = Constant.getLocation(queue.locationID);
            } else {
                CustomLog.e(TAG, "Don't have queue information!");
                JalleVexApplication.logException(new RuntimeException("Don't have queue information!"));
            }
            // Read whether or not the queue was found.
            firstAvailable = getArguments().getBoolean(firstAvailableBundle);
        } else {
            CustomLog.e(TAG, "SavedInstanceState and Arguments are null");
            JalleVexApplication.logException(new RuntimeException("SavedInstanceState and Arguments are null"));
        }
    }

    /**
     * Builds the form from queue, location and isAppointment. It needs onCreate to have found
     * both; a null location or queue throws here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.join_layout, container, false);

        TextView locationDescription = (TextView) rootView.findViewById(R.id.textViewLocationDescription);
        // The location's description is shown as the screen's heading text.
        locationDescription.setText(location.description);

        TextView queueDescription = (TextView) rootView.findViewById(R.id.textViewQueueDescription);
        // In first-available mode the heading shows a fixed "first available" label instead of the
        // queue's description.
        if (firstAvailable) {
            queueDescription.setText(getString(R.string.first_available));
        } else {
            queueDescription.setText(queue.getDescription());
        }

        TextView estimatedWaitTime = (TextView) rootView.findViewById(R.id.textViewEstimatedWaitTime);
        TextView waitTimeLabel = (TextView) rootView.findViewById(R.id.textViewWaitTimeLabel);

        // Picks the wait time to show: the queue's general estimate, replaced by the user's own
        // estimate when the queue is in the user's expired list, or when the user left it and did
        // not come back.
        if (!isAppointment) {

            // Starts with the queue's general estimate; the checks below may replace it.
            estimatedWaitTime.setText(queue.waitInfo.wTime.value);
            // A queue in the user's expired list shows the user's own wait value whenever one
            // exists.
            if (JalleVexUser.getUserExpiredQueues().contains(queue.id) && queue.userWaitInfo.wTime.value != null) {
                estimatedWaitTime.setText(queue.userWaitInfo.wTime.value);
            } else if (queue.leftCalendar != null && queue.userWaitInfo.wTime.value != null) {
                // Example: left 3 hours ago and never arrived, so arrivedCalendar is null and 3 h
                // is under 12 h, and the user's wait is shown. Arriving after leaving, or leaving
                // 13 hours ago, keeps the general estimate.
                if ((queue.arrivedCalendar == null || queue.arrivedCalendar.getTimeInMillis() < queue.leftCalendar.getTimeInMillis())
                        && (Calendar.getInstance().getTimeInMillis() - queue.leftCalendar.getTimeInMillis() < TWELVE_HOURS_IN_MILLISECONDS)) {
                    estimatedWaitTime.setText(queue.userWaitInfo.wTime.value);
                }
            } else {
                // This branch runs only when the user has no expired or recent-leave record. In
                // first-available mode it shows the location's minimum wait if there is one.
                if (firstAvailable && location != null && location.getMinWaitString() != null) {
                    estimatedWaitTime.setText(location.getMinWaitString());
                }
            }
        } else {
            //don't display ETA for appointments
            estimatedWaitTime.setVisibility(View.GONE);
            // Appointments show no wait time, so the estimate and its label are both hidden.
            waitTimeLabel.setVisibility(View.GONE);
        }

        // Party size spinner

        partySizeSpinner = (StupidCustomSpinner) rootView.findViewById(R.id.spinnerPartySize);

        // Null party-size limits are treated as 0. A maximum of 0 is then raised to 99, and a
        // minimum of 0 means the list starts at 1.
        if (location.usePartySize) {
            // A null minimum is stored back on the queue as 0, the value the list-building code
            // below treats as "no minimum".
            if (queue.minPartySize == null) {
                queue.minPartySize = 0;
            }
            if (queue.maxPartySize == null) {
                queue.maxPartySize = 0;
            }
            // Records that a party size must be chosen before validateAndJoin lets the join go
            // ahead.
            usePartySize = true;
            // The wait label is hidden whenever the party-size spinner is shown.
            waitTimeLabel.setVisibility(View.GONE);
            String[] sizes;

            // A max party size of 0 means no limit was set
            if (queue.maxPartySize == 0)
            {
                // The limit is written back onto the queue, so later saves store 99, not 0.
                queue.maxPartySize = MAX_PARTY_SIZE;
                CustomLog.i(TAG, "Max party size 0, setting to " + queue.maxPartySize);
            }
            // Example: min 0 and max 0 give max 99 and 99 entries, "1" to "99". Min 2 and max 6
            // give 6 - 2 + 1 = 5 entries, "2" to "6".
            if (queue.minPartySize == 0) {
                sizes = new String[queue.maxPartySize];
            } else {
                sizes = new String[queue.maxPartySize - queue.minPartySize + 1];
                }
            // depth is the next free slot in sizes; each loop below fills the array from index 0
            // upward.
            int depth = 0;
            if (queue.minPartySize == 0) {
                for (int i = 1; i <= queue.maxPartySize; ++i) {
                    sizes[depth] = Integer.toString(i);
                    ++depth;
                }
            } else {
                for (int i = queue.minPartySize; i <= queue.maxPartySize; ++i) {
                    sizes[depth] = Integer.toString(i);
                    ++depth;
                }
            }
            // The ArrayList copies the values now, before the adapter's constructor overwrites
            // sizes[0] with the prompt text.
            partySizes = new ArrayList<String>(Arrays.asList(sizes));

            // A location-specific prompt is shown as given; the built-in prompt switches the
            // adapter to plural labels such as "3 people".
            boolean usePluralText = false;
            // Asks the location for its own "partySize" prompt; null means none is set.
            String message = location.getMessage("partySize");
            if (message == null) {
                message = getString(R.string.join_dialog_party_size);
                usePluralText = true;
            }
            // The adapter shares the sizes array and swaps its first entry for the prompt until
            // the drop-down is first opened.
            PartySizeArrayAdapter adapter =
                    new PartySizeArrayAdapter(getActivity(), R.layout.party_size_spinner, sizes, message, usePluralText);
            partySizeSpinner.setAdapter(adapter);
            // The listener is tagged 1 for party size; the transaction-type spinner uses 0.
            partySizeSpinner.setOnItemSelectedListener(new JoinDialogItemSelectedListener(JoinDialog.this, 1));
            // The spinner is widened only for a custom prompt. Its width is measured at 18 sp
            // scaled by 1.2; for example, at scaledDensity 2 that is 36 px x 1.2 = 43.2 px text.
            if (!usePluralText) {
                Rect bounds = new Rect();
                Paint textPaint = new Paint();
                float textSize = 18*getActivity().getResources().getDisplayMetrics().scaledDensity;
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setTextSize((float) (textSize*1.2));
                textPaint.getTextBounds(message, 0, message.length(), bounds);
                int width = bounds.width();
                partySizeSpinner.setMinimumWidth(width);
            }
        } else {
            // Without party size the spinner is hidden and usePartySize stays false.
            partySizeSpinner.setVisibility(View.GONE);
        }

        joinLayout = (LinearLayout)rootView.findViewById(R.id.join_dialog_join_layout);
        // The fragment itself handles join taps through onClick, which runs the disclaimer check
        // before validating.
        joinLayout.setOnClickListener(this);

        joinButtonImage = (ImageView) rootView.findViewById(R.id.join_dialog_join_button_image);
        joinButtonText = (TextView)rootView.findViewById(R.id.join_dialog_join_text);
        // Appointments relabel the join button. The same text is restored on every failed
        // validation.
        if (isAppointment) {
            joinButtonText.setText(R.string.join_dialog_appointment_button_text);
        }

        // Cancel goes back through the activity's back handling, not through cancelJoin.
        LinearLayout cancelLayout = (LinearLayout)rootView.findViewById(R.id.join_dialog_cancel_layout);
        cancelLayout.setOnClickListener(new CancelButtonClickListener());

        phoneNumberEdit = (EditText) rootView.findViewById(R.id.editTextPhoneNumber);
        // The stored number is shown first as is, and replaced below by its formatted form when it
        // can be parsed.
        phoneNumberEdit.setText(Constant._strTelephoneNumber); //default

        // libphonenumber utility used to parse and reformat the stored phone number.
        phoneUtil = PhoneNumberUtil.getInstance();

        try {
            // The device locale's country is used as the default region, so a number without a
            // country prefix is read as a local number of that country.
            String countryCode = getResources().getConfiguration().locale.getCountry();
            Phonenumber.PhoneNumber tr = phoneUtil.parse(Constant._strTelephoneNumber, countryCode);
            String formatedPhoneNumber = phoneUtil.format(tr, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            phoneNumberEdit.setText(formatedPhoneNumber); //now properly formatted
        } catch (NumberParseException e) {
            CustomLog.e(TAG, "Couldn't format phone number");
            e.printStackTrace();
            // If parsing fails, the raw stored number is kept unchanged in the field.
            phoneNumberEdit.setText(Constant._strTelephoneNumber);
        }

        // Watches later edits to the number; the watcher gets this fragment.
        phoneNumberEdit.addTextChangedListener(new JoinDialogPhoneTextWatcher(this));

        // Transaction type spinner
        transactionTypesSpinner = (Spinner) rootView.findViewById(R.id.spinnerTransactionTypes);
        // These transaction-type views must be found before updateTransactionTypes runs, because
        // it sets their visibility.
        transactionTypeLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutTransactionType);

        transactionTypeLabel = (TextView) rootView.findViewById(R.id.join_dialog_tt_label);
        transactionTypeText = (TextView) rootView.findViewById(R.id.join_dialog_tt);

        // Decides whether the transaction-type picker is shown and may start a fetch;
        // onReceivedTransactionTypes calls it again later.
        updateTransactionTypes();

        // The resource row appears only when an appointment resource was set through
        // setAppointment or restored state.
        if (resource != null) {
            TextView resourceText = (TextView) rootView.findViewById(R.id.textViewResource);
            resourceText.setText(getString(R.string.join_dialog_appt_resource_label, resource.description));
        } else {
            (rootView.findViewById(R.id.resource_layout)).setVisibility(View.GONE);
        }

        notesEdit = (EditText) rootView.findViewById(R.id.editTextNotes);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Date and time
        TextView appointmentHeader = (TextView) rootView.findViewById(R.id.join_dialog_appointment_header);
        // In appointment mode the header shows the time block's start date and time, so timeBlock
        // must be non-null here.
        if (isAppointment) {
            appointmentHeader.setText(getString(R.string.join_dialog_date_and_time,timeBlock.getStartDate(), timeBlock.getStartTime()));
        } else {
            appointmentHeader.setVisibility(View.GONE);

        }

        // New input fields
        if (isAppointment) {
            // Appointments and walk-in joins use separate field lists from the location. A null
            // list hides all four optional fields.
            consumerFields = location.appointmentConsumerFields;
        } else {
            consumerFields = location.consumerFields;
        }

        // An edit field is bound only for the codes in the list; the others stay null and their
        // rows are hidden.
        if (consumerFields != null && consumerFields.contains("CITY")) {
            cityEdit = (EditText) rootView.findViewById(R.id.editTextCity);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.join_dialog_city_layout)).setVisibility(View.GONE);
        }

        // Same rule as the city field: the email box is bound only when "EMAIL" is in the list,
        // and its row is hidden otherwise.
        if (consumerFields != null && consumerFields.contains("EMAIL")) {
            EditText emailEdit = (EditText) rootView.findViewById(R.id.editTextEmail);
            this.emailEdit = emailEdit;
        } else {
            ((LinearLayout) rootView.findViewById(R.id.join_dialog_email_layout)).setVisibility(View.GONE);
        }

        // Same rule for "FIRST_NAME".
        if (consumerFields != null && consumerFields.contains("FIRST_NAME")) {
            firstNameEdit = (EditText) rootView.findViewById(R.id.editTextFirstName);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.join_dialog_first_name_layout)).setVisibility(View.GONE);
        }

        // Same rule for "LAST_NAME".
        if (consumerFields != null && consumerFields.contains("LAST_NAME")) {
            lastNameEdit = (EditText) rootView.findViewById(R.id.editTextLastName);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.join_dialog_last_name_layout)).setVisibility(View.GONE);
        }

        //restore last values
        if (firstNameEdit != null) {
            // Refills each shown field with the value saved by the last successful
            // validateAndJoin, so a returning user does not retype it.
            String firstName = JalleVexUser.getConsumerField("FIRST_NAME");
            if (firstName != null) {
                firstNameEdit.setText(firstName);
            }
        }
        if (lastNameEdit != null) {
            String lastName = JalleVexUser.getConsumerField("LAST_NAME");
            if (lastName != null) {
                lastNameEdit.setText(lastName);
            }
        }
        if (cityEdit != null) {
            String city = JalleVexUser.getConsumerField("CITY");
            if (city != null) {
                cityEdit.setText(city);
            }
        }
        if (emailEdit != null) {
            String email = JalleVexUser.getConsumerField("EMAIL");
            if (email != null) {
                emailEdit.setText(email);
            }
        }

        // The returned view has its listeners attached and its optional rows shown or hidden to
        // match the location settings.
        return rootView;
    }

    /**
     * Points at joinLayout, so it must be called only after onCreateView. The overlay hides when
     * the user touches outside it.
     */
    public void showJoinButtonTutorial() {
        new ShowcaseView.Builder(getActivity(), true)
                .setTarget(new ViewTarget(joinLayout))
                .setContentText(R.string.tutorial_join_queue)
                .setStyle(R.style.ShowcaseThemeJalleVex)
                .hideOnTouchOutside()
                .setShowcaseEventListener(new EmptyShowcaseEventListener())
                .build();
    }

    /**
     * Called when the transaction-type request started by updateTransactionTypes finishes. Nothing
     * runs if the view is not visible or the fragment is detached.
     */
    @Override
    public void onReceivedTransactionTypes(List<TransactionType> transactionTypes) {
       // Views touched by updateTransactionTypes exist only while the fragment is added and shown,
       // so late results are dropped.
       if (this.isVisible() && isAdded()) {
          // The queue is read from the cache again so any types stored for it since the request
          // show up.
          queue = Constant.getQueue(queueID);
          // A null or empty result leaves the picker hidden as it was.
          if (transactionTypes != null && !transactionTypes.isEmpty()) {
              updateTransactionTypes();
           }
       }
    }

    /**
     * Shows the prompt text in place of the first party size, as a hint, until the drop-down is
     * first opened. After that it shows the real sizes.
     */
    public class PartySizeArrayAdapter extends ArrayAdapter<String> {
        /**
         * Context used to get the layout inflater for each row.
         */
        public final Context context;
        /**
         * The same array passed to the constructor. The prompt swap writes into it, so the spinner
         * sees the change at position 0.
         */
        public final String[] items;
        /**
         * The real first party size, held aside while the prompt sits in items[0].
         */
        public String savedFirstItem;
        /**
         * True from construction until the drop-down is first opened; while true, rows show their
         * value as hint text, not as text.
         */
        public boolean showingDefault;
        /**
         * When true, sizes are shown through the party_size plurals resource, not as bare numbers.
         */
        public final boolean usePluralText;

        /**
         * setDefaultText runs last, after items is assigned, because it reads and overwrites
         * items[0].
         */
        public PartySizeArrayAdapter(Context context, int textViewResourceId, String[] objects, String defaultText, boolean usePlural) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.items = objects;
            showingDefault = true;
            usePluralText = usePlural;
            setDefaultText(defaultText);
        }

        /**
         * Builds a new row each call, without reusing convertView.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            TextView row = (TextView) inflater.inflate(R.layout.party_size_spinner_item, parent, false);

            // In prompt mode only the closed spinner's position-0 row is normally seen, and its
            // hint is the prompt text.
            if (showingDefault) {
                row.setText("");
                row.setHint(items[position]);
            } else {
                // Plural mode parses the stored string as the count; for example, "3" is passed as
                // both the quantity and the format argument.
                String text = items[position];
                // Only reached after the first size is restored, so every entry parsed here is a
                // number and not the prompt.
                if (usePluralText) {
                    text = getResources().getQuantityString(R.plurals.party_size, Integer.valueOf(items[position]), Integer.valueOf(items[position]));
                }
                row.setText(text);
            }

            return row;
        }

        // It gets a View that displays in the drop down popup the data at the specified position
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Opening the drop-down puts the real first size back and leaves prompt mode for good,
            // so the list shows numbers only.
            if (showingDefault) {
                items[0] = savedFirstItem;
                showingDefault = false;
            }

            return getCustomView(position, convertView, parent);
        }

        // It gets a View that displays the data at the specified position
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Asks the adapter to refresh each time the closed spinner draws, so it picks up the
            // switch out of prompt mode.
            notifyDataSetChanged();
            View view = getCustomView(position, convertView, parent);
            // Padding is cleared on the closed spinner's view only; drop-down rows keep the
            // layout's padding.
            view.setPadding(0, 0, 0, 0);
            return view;
        }

        /**
         * Saves the current first entry before overwriting it. Called twice, it would save the
         * prompt instead of the size.
         */
        public void setDefaultText(String t) {
            savedFirstItem = items[0];
            items[0] = t;
        }
    }

    /**
     * Fetches fresh queue data from the queue's server; QueueReceivedReceiver gets this fragment
     * and continues from the result.
     */
    public void joinQueue() {
        QueueReceivedReceiver receiver = new QueueReceivedReceiver(this);
        Kiosk.getQueues_Retrofit_Async(receiver, queue.server, Long.toString(queue.id));
    }

    /**
     * Final step of a join or booking: it stores the entered contact fields on the cached queue,
     * sends them to the server with the phone number, then requests the custom screens.
     */
    public final void loadCustomScreens() {

        // With no consumer fields, nothing is saved or sent and only the custom-screen request
        // runs.
        if (consumerFields != null && !consumerFields.isEmpty()) {
            //update queue
            JalleVexQueue localQueue = Constant.getQueue(queueID);
            // Values stay null for fields not in the list, and null is what the consumer-update
            // request then receives for them.
            String firstName = null;
            String lastName = null;
            String city = null;
            String email = null;
            // Only codes in the list whose edit field exists are copied; an unknown code matches
            // no case and is skipped.
            for (String item : (List<String>)consumerFields) {
                switch (item) {
                    case "FIRST_NAME":
                        if (firstNameEdit != null) {
                            firstName = firstNameEdit.getText().toString();
                            // Values longer than 254 characters are cut to the first 253; for
                            // example, 300 characters become 253. Values up to 254 pass unchanged.
                            // The same rule applies to all four fields.
                            if (firstName.length() > 254) { firstName = firstName.substring(0,253);}
                            localQueue.userFirstName = firstName;
                        }
                        break;

                    case "LAST_NAME":
                        if (lastNameEdit != null) {
                            lastName = lastNameEdit.getText().toString();
                            if (lastName.length() > 254) { lastName = lastName.substring(0,253);}
                            localQueue.userLastName = lastName;
                        }
                        break;

                    case "CITY":
                        if (cityEdit != null) {
                            city = cityEdit.getText().toString();
                            if (city.length() > 254) { city = city.substring(0,253);}
                            localQueue.userCity = city;
                        }
                        break;

                    case "EMAIL":
                        if (emailEdit != null) {
                            email = emailEdit.getText().toString();
                            if (email.length() > 254) { email = email.substring(0,253);}
                            localQueue.userEmail = email;
                        }
                        break;

                }
            }
            // Writes the filled queue back to the shared cache.
            Constant.updateQueue(localQueue);

            //update consumer
            String phoneNumber = phoneNumberEdit.getText().toString();
            // Sends the contact fields with the number as currently typed, which validateAndJoin
            // checked to have 10 to 13 digits.
            Kiosk.updateConsumerFields_Retrofit_Async(server, phoneNumber, firstName, lastName, city, email, new ConsumerFieldsUpdateReceiver());
        }

        // transactionTypeId and partySize may be null here when the location or queue does not use
        // them.
        if (isAppointment) {
            Kiosk.getAppointmentCustomScreens_Retrofit_Async(queue.server, queue.locationID, transactionTypeId, partySize, new CustomKioskScreensReceiver(this));
        } else {
            Kiosk.getCustomScreens_Retrofit_Async(queue.server, queue.locationID, transactionTypeId, partySize, new CustomScreensReceiver(this));

        }
    }

    /**
     * Cancel leaves through the activity's back handling; it does not reset the join button.
     */
    public class CancelButtonClickListener implements  View.OnClickListener {
        @Override
        public void onClick(View v) {
            CustomLog.i(TAG, "Clicked on 'Cancel'");

            getActivity().onBackPressed();
        }
    }

    /**
     * The result is never checked for null. A non-Activity context leaves act null, the cast of
     * null succeeds, and eventReceiver becomes null; only an Activity that is not an EventReceiver
     * throws.
     */
    public final void attachEventReceiver(android.content.Context context) {
        Activity act = null;
        if (context instanceof Activity) {
            act = (Activity) context;
        }
        try {

            // Casting null is legal in Java, so this line throws only for a real Activity of the
            // wrong type.
            eventReceiver = (EventReceiver) act;
        } catch (ClassCastException cce) {
            // The exception is thrown again with a message naming the activity that lacks the
            // interface.
            throw new ClassCastException(act.toString() + " must implement EventReceiver");
        }
    }

    // this runs when a user clicks the join button
    @Override
    public void onClick(View v) {
        // The disclaimer choice is stored in the "SMSDisclaimer" preferences file under the key of
        // the same name; until it is true, every join tap shows the disclaimer first.
        CustomLog.i(TAG, "Checking if we have shown the SMS disclaimer");
        SharedPreferences prefs = getActivity().getSharedPreferences("SMSDisclaimer", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("SMSDisclaimer", false)) {
            CustomLog.i(TAG, "Showing SMS disclaimer");

            // Agreeing goes to a listener that gets this fragment and action code 2; cancel uses a
            // separate listener.
            new AlertDialog.Builder(getActivity())
                .setMessage(R.string.join_dialog_sms_disclaimer)
                .setPositiveButton(R.string.join_dialog_sms_disclaimer_agree, new MultiActionDialogListener(this, 2))
                .setNegativeButton(R.string.join_dialog_sms_disclaimer_cancel, new DisclaimerClickListener(0))
                .show();

        } else {
            // Once the flag is set, taps go straight to validation.
            validateAndJoin();
        }
    }


    /**
     * Checks the inputs in a fixed order: phone, first name, last name, email, city, party size,
     * transaction type. It stops at the first failure with a dialog and restores the button.
     * Contact fields are saved before the party-size and type checks, so they persist even if
     * those fail.
     */
    public final void validateAndJoin() {
        CustomLog.i(TAG, "Clicked on 'Join'");

        // The click listener is removed for the length of the join, so a second tap cannot start a
        // second request. Every early return below puts it back.
        joinLayout.setOnClickListener(null);

        //special cases
        if (!isAppointment) {
            // Walk-in joins show a loading label; appointments also hide the button image.
            joinButtonText.setText(getString(R.string.join_dialog_join_button_text_loading));
        } else {
            joinButtonText.setText(R.string.join_dialog_appointment_button_text_loading);
            joinButtonImage.setVisibility(View.GONE);
        }

        String pNumber = phoneNumberEdit.getText().toString();
        // Only digits count; for example, "+1 (555) 123-4567" becomes "15551234567", 11 digits,
        // which passes.
        String strippedPNumber = pNumber.replaceAll("[^0-9]", "");
        // Fewer than 10 or more than 13 digits fails. The field's text itself is not changed.
        if (strippedPNumber.length() < 10 || strippedPNumber.length() > 13) { // accepts 10 to 13 digits
            Dialog dlg = new AlertDialog.Builder(getActivity()).setTitle(R.string.enter_phone_invalid).setCancelable(true).create();
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
            // Each failure restores the listener, the label and, for appointments, the image, as
            // cancelJoin also does.
            joinLayout.setOnClickListener(this);
            if (!isAppointment) {
                joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
            } else {
                joinButtonText.setText(R.string.join_dialog_appointment_button_text);
                joinButtonImage.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (firstNameEdit != null) {
            // A name made only of spaces counts as empty because of trim(); the same rule holds
            // for last name and city.
            if (firstNameEdit.getText().toString().trim().isEmpty()) {
            Dialog dlg = new AlertDialog.Builder(getActivity()).setTitle(R.string.join_dialog_enter_first_name).setCancelable(true).create();
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
                joinLayout.setOnClickListener(this);
                if (!isAppointment) {
                    joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
                } else {
                    joinButtonText.setText(R.string.join_dialog_appointment_button_text);
                    joinButtonImage.setVisibility(View.VISIBLE);
                }
                return;
            }
        }

        if (lastNameEdit != null) {
            if (lastNameEdit.getText().toString().trim().isEmpty()) {
            Dialog dlg = new AlertDialog.Builder(getActivity()).setTitle(R.string.join_dialog_enter_last_name).setCancelable(true).create();
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
                joinLayout.setOnClickListener(this);
                if (!isAppointment) {
                    joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
                } else {
                    joinButtonText.setText(R.string.join_dialog_appointment_button_text);
                    joinButtonImage.setVisibility(View.VISIBLE);
                }
            return;
            }
        }

        if (emailEdit != null) {
            // Fails when the trimmed text is empty or the raw text does not match the platform's
            // email pattern.
            if (emailEdit.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) {
                Dialog dlg = new AlertDialog.Builder(getActivity()).setTitle(R.string.join_dialog_enter_email).setCancelable(true).create();
                // Non-empty text swaps the title to the "valid email" message; because this test
                // does not trim, input of only spaces also gets that message.
                if (!emailEdit.getText().toString().isEmpty()) {
                    dlg.setTitle(R.string.join_dialog_enter_valid_email);
                }
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
                joinLayout.setOnClickListener(this);
                if (!isAppointment) {
                    joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
                } else {
                    joinButtonText.setText(R.string.join_dialog_appointment_button_text);
                    joinButtonImage.setVisibility(View.VISIBLE);
                }
                return;
            }
        }

        if (cityEdit != null) {
            if (cityEdit.getText().toString().trim().isEmpty()) {
            Dialog dlg = new AlertDialog.Builder(getActivity()).setTitle(R.string.join_dialog_enter_city).setCancelable(true).create();
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
                joinLayout.setOnClickListener(this);
                if (!isAppointment) {
                    joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
                } else {
                    joinButtonText.setText(R.string.join_dialog_appointment_button_text);
                    joinButtonImage.setVisibility(View.VISIBLE);
                }
            return;
            }
        }


        //save
        if (firstNameEdit != null) {
            // Saved values are what onCreateView loads into the fields on the next visit.
            JalleVexUser.setConsumerField("FIRST_NAME",firstNameEdit.getText().toString());
        }

        if (lastNameEdit != null) {
            JalleVexUser.setConsumerField("LAST_NAME",lastNameEdit.getText().toString());
        }
        if (cityEdit != null) {
            JalleVexUser.setConsumerField("CITY",cityEdit.getText().toString());
        }

        if (emailEdit != null) {
            JalleVexUser.setConsumerField("EMAIL",emailEdit.getText().toString());
        }

        // partySize is still null if the user never picked a size.
        if (usePartySize) {
            if (partySize == null) {
                CustomLog.i(TAG, "User must enter party size");
                Dialog dlg = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.join_dialog_select_party_size)).setCancelable(true).create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
                joinLayout.setOnClickListener(this);
                if (!isAppointment) {
                    joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
                } else {
                    joinButtonText.setText(R.string.join_dialog_appointment_button_text);
                    joinButtonImage.setVisibility(View.VISIBLE);
                }
                return;
            }
        }

        // transactionTypesShown is true when the picker is shown or the queue is queued by type;
        // in the second case updateTransactionTypes has already filled transactionTypeId.
        if (transactionTypesShown) {
            if (transactionTypeId == null) {
                CustomLog.i(TAG, "User must enter transaction type");
                Dialog dlg = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.join_dialog_select_transaction_type))
                        .setCancelable(true)
                        .create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
                joinLayout.setOnClickListener(this);
                if (!isAppointment) {
                    joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
                } else {
                    joinButtonText.setText(R.string.join_dialog_appointment_button_text);
                    joinButtonImage.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // With exactly one type and types enabled, that type is chosen here, because
        // updateTransactionTypes hides the picker in that case. An appointment keeps its time
        // block's type.
        if (!isAppointment && location != null && (location.kioskInfo == null || location.kioskInfo.showTransactionTypes)
                && queue.transactionTypes != null && queue.transactionTypes.size() == 1) {
            // We have only one transaction type for this queue, so select it
            CustomLog.i(TAG, "Only one transaction type");
            // This may replace a type picked earlier, since the queue offers only this one.
            transactionTypeId = queue.transactionTypes.get(0).id;
        }

        // Appointments skip the simultaneous-queue check and go straight to the custom screens.
        if (isAppointment) {
            loadCustomScreens();
        }
        else {
            // A location with a queue limit first fetches the user's occupied queues;
            // OccupiedQueuesReceiver gets this fragment and takes it from there. Without a limit,
            // the custom screens load at once.
            if (location.maxSimultaneousQueues != null) {
                //Max queues
                OccupiedQueuesReceiver occupiedQueuesReceiver = new OccupiedQueuesReceiver(this);
                Kiosk.getOccupiedQueues(occupiedQueuesReceiver, queue.server);
            } else {
                loadCustomScreens();
            }
        }
    }

    /**
     * Forwards a successful entry to the hosting activity; with no receiver attached, the result
     * is dropped.
     */
    @Override
    public void OnEnteredQueueSuccess(long queueId, boolean showSuggestedQueues, boolean showCrossShareSuggestion, String countryCode, String phoneNumber) {
        // eventReceiver is null when attachEventReceiver got a non-Activity context.
        if(eventReceiver != null) {
            CustomLog.i(TAG, "Successfully entered queue " + queueId);
            eventReceiver.onEnteredQueue(queueId, showSuggestedQueues, showCrossShareSuggestion, countryCode, phoneNumber);
        }
    }

    @Override
    public void OnEnteredQueueError(String error) {
        // The error text is matched exactly against the known codes below.
        CustomLog.i(TAG, "Error entering queue: "+error);
        // The UI is touched only while attached; the logging and the activity call below run
        // either way.
        if (isAdded()) {
            // Re-enables joining and resets to the walk-in label, even in appointment mode.
            joinLayout.setOnClickListener(this);
            joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
            // A rejected US phone number gets its own message; all other unknown codes get the
            // generic one.
            if (error.equals("Phone$IllegalUSPhoneNumber")) {
                Dialog dlg = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.join_dialog_valid_phone_number)
                        .setCancelable(true)
                        .create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            } else if (error.equals("AlreadyQueuedException")) {
                // The merchant's name from the location is put into the message, so
                // location.merchant must be set for this case.
                Dialog dlg = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.join_dialog_already_queued, location.merchant.name))
                        .setCancelable(true)
                        .create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            } else {
                Dialog dlg = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.join_dialog_enter_queue_error)
                        .setCancelable(true)
                        .create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            }
        }
        // Every entry error is reported as a logged exception, whatever its code.
        CustomLog.i(TAG, "Sending crashlytics report, error joining queue");
        JalleVexApplication.logException(new Exception("Error joining queue: " + error));

        // An already-queued user is also passed to the main activity as joined, with these two
        // flags, so the app can go on to the existing spot.
        if (error.equals("AlreadyQueuedException")) {
            if (MainActivity.instance != null) {
                MainActivity.instance.onJoinedQueue(queueID, false, true);
            }
        }
    }

    /**
     * Puts the join button back in its ready state, the same steps the validation failures use.
     */
    public void cancelJoin() {
        joinLayout.setOnClickListener(this);
        if (!isAppointment) {
            joinButtonText.setText(getString(R.string.join_dialog_join_button_text));
        } else {
            joinButtonText.setText(R.string.join_dialog_appointment_button_text);
            joinButtonImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Books the time block: it stores the typed number as the user's number, then sends the
     * booking with the start time, type, party size, notes and resource;
     * JoinDialogAppointmentReceiver gets the result.
     */
    public void makeAppointment() {
        String pNumber = phoneNumberEdit.getText().toString();
        // The number is stored as typed, without the formatting applied in onCreateView.
        JalleVexUser.setTelephoneNumber(getActivity(), pNumber);

        String customerNotes = notesEdit.getText().toString();
        // Needs a non-null timeBlock, so this only works in appointment mode.
        String start = timeBlock.start;

        JoinDialogAppointmentReceiver addReceiver = new JoinDialogAppointmentReceiver(this);

        // The null goes in the position just before the customer notes.
        AppointmentService.addAppointment(server, queueID, start, transactionTypeId, partySize, null, customerNotes, resource, addReceiver);
    }

    /**
     * Each resume sets the drawer title from the mode, reports the screen for tracking, and asks
     * for the user's occupied queues again; it relies on MainActivity.instance being set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAppointment) {
            MainActivity.instance.setNavigationDrawerTitle(getString(R.string.join_dialog_appointment_title));
        } else {
            MainActivity.instance.setNavigationDrawerTitle(getString(R.string.join_dialog_title));
        }

        JalleVexApplication.trackFragment("Join Dialog");

        // Runs on every resume, not just the first, using the server captured in onCreate.
        ResumeOccupiedQueuesCallback occupiedQueueReceiver = new ResumeOccupiedQueuesCallback(this);
        Kiosk.getOccupiedQueues(occupiedQueueReceiver, server);
    }

    /**
     * Writes the queue and location fields that onCreate reads back when rebuilding after process
     * death; it needs non-null queue and location.
     */
    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // Each key written below must match the key read back in onCreate.
        super.onSaveInstanceState(outstate);
        outstate.putLong(queueIDArg, queueID);
        outstate.putLong("locationID", queue.locationID);
        outstate.putString("queueServer",queue.server);
        outstate.putString("queueDescription",queue.getDescription());
        outstate.putParcelable("transactionTypes", Parcels.wrap(queue.transactionTypes));
        outstate.putParcelable("appointmentTransactionTypes", Parcels.wrap(queue.appointmentTransactionTypes));
        // A null party-size limit is saved as 0, which onCreateView reads back as "no minimum" or
        // "no limit".
        if (queue.minPartySize != null) {
            outstate.putInt("queueMinPartySize", queue.minPartySize);
        } else {
            outstate.putInt("queueMinPartySize",0);
        }
        if (queue.maxPartySize != null) {
            outstate.putInt("queueMaxPartySize", queue.maxPartySize);
        } else {
            outstate.putInt("queueMaxPartySize",0);
        }

        outstate.putBoolean("queuedByTransactionType",queue.queuedByTransactionType);
        outstate.putBoolean("queuedByTransactionTypeSelectedQueue",queue.queuedByTransactionTypeSelectedQueue);

        if (queue.queuedByTransactionType) {
            outstate.putParcelable("queueTransactionTypeSelected", Parcels.wrap(queue.transactionTypeSelected));
        }

        // Skipped when null, so onCreate's containsKey check keeps the null meaning "no limit".
        if (location.maxSimultaneousQueues != null) {
            outstate.putInt("locationMaxQueues",location.maxSimultaneousQueues);
        }
        outstate.putString("locationDescription",location.description);
        outstate.putParcelable("locationKioskInfo", Parcels.wrap(location.kioskInfo));
        outstate.putBoolean("locationUsePartySize",location.usePartySize);
        outstate.putBoolean("appointment",isAppointment);
        // timeBlock and resource are saved only when set, and onCreate reads them only in
        // appointment mode.
        if (timeBlock != null) {
            outstate.putParcelable("timeBlock",Parcels.wrap(timeBlock));
        }
        if (resource != null) {
            outstate.putParcelable("resource",Parcels.wrap(resource));
        }
        // Saved so first-available mode comes back even though the arguments are not read on the
        // saved-state path.
        outstate.putBoolean(firstAvailableBundle, firstAvailable);
    }

    /**
     * Decides how the transaction-type picker looks and keeps transactionTypesShown and
     * transactionTypeId in step with it. Four cases: types turned off at the location, queued by
     * type, more than one type, and types not loaded yet, which starts a fetch.
     */
    public final void updateTransactionTypes() {
        // Transaction types and appointments
        // TODO Clean up this transaction type handling
        if (location.kioskInfo != null && !location.kioskInfo.showTransactionTypes) {
            // Kiosk info that turns types off wins over everything else; this case starts no
            // fetch.
            CustomLog.i(TAG, "Location " + location.id + ": not showing transaction types");
            transactionTypesShown = false;
            transactionTypeLayout.setVisibility(View.GONE);
        } else if (queue.transactionTypes != null)
        {
                // Queued by transaction type, we already have the transaction type selected
                if (queue.queuedByTransactionType) {
                    // Marked as shown even though the row is hidden, so validateAndJoin's null
                    // check applies to the preset id.
                    transactionTypesShown = true;
                    // queue.transactionTypeSelected must be set whenever queuedByTransactionType
                    // is true.
                    transactionTypeId = queue.transactionTypeSelected.id;
                    transactionTypeLayout.setVisibility(View.GONE);
                    return;
                }
                // Zero or one type hides the row. validateAndJoin picks the single type when the
                // location shows types.
                if (queue.transactionTypes.size() > 1) {
                    // Several transaction types: appointments show the time block's type, otherwise the user picks one
                    if (isAppointment) {
                        // The spinner is hidden and only the time block's type is shown as text.
                        // transactionTypesShown stays false because setAppointment already set the
                        // id.
                        transactionTypesSpinner.setVisibility(View.GONE);
                        if (timeBlock != null && timeBlock.transactionType != null) {
                            transactionTypeText.setText(timeBlock.transactionType.getDescription());
                        }
                    } else {
                        // Walk-in joins show the spinner alone; the fixed label and text are
                        // hidden.
                        transactionTypeLabel.setVisibility(View.GONE);
                        transactionTypeText.setVisibility(View.GONE);
                        transactionTypesShown = true;
                        // One row per queue type in list order, then the prompt label as the last
                        // row.
                        HintArrayAdapter adapter = new HintArrayAdapter(getActivity(), R.layout.transaction_type_spinner, R.id.text1);
                        for (TransactionType t : queue.transactionTypes) {
                            adapter.add(t.getDescription());
                        }
                        // The prompt label comes last so it can be selected without shifting the
                        // positions of the real types.
                        adapter.add(getString(R.string.join_dialog_transaction_type_label));

                        adapter.setDropDownViewResource(R.layout.transaction_type_spinner_item);
                        transactionTypesSpinner.setAdapter(adapter);
                        transactionTypesSpinner.setOnItemSelectedListener(new JoinDialogItemSelectedListener(JoinDialog.this, 0));
                        // show hint as default selection
                        transactionTypesSpinner.setSelection(adapter.getCount());

                        //ResizeSpinner
                        Rect bounds = new Rect();
                        // Minimum width is measured from the prompt text at 18 sp times 1.2, the
                        // same sizing as the party-size spinner.
                        Paint textPaint = new Paint();
                        // 18 is scaled by the display's scaledDensity to get the prompt size in
                        // pixels.
                        float textSize = 18 * getActivity().getResources().getDisplayMetrics().scaledDensity;
                        textPaint.setTypeface(Typeface.DEFAULT);
                        textPaint.setTextSize((float) (textSize * 1.2));
                        String label = getString(R.string.join_dialog_transaction_type_label);
                        textPaint.getTextBounds(label, 0, label.length(), bounds);
                        int width = bounds.width();
                        transactionTypesSpinner.setMinimumWidth(width);
                    }
                    // Both the appointment and the picker case show the row.
                    transactionTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    // With zero or one type no choice is required, so validateAndJoin does not
                    // stop on a null type id.
                    transactionTypesShown = false;
                    transactionTypeLayout.setVisibility(View.GONE);
                }
            } else { // queue.transactionTypes == null
                // Hidden for now. The fetch reports to onReceivedTransactionTypes, which runs this
                // method again on a non-empty result.
                transactionTypesShown = false;
                transactionTypeLayout.setVisibility(View.GONE);

                // This fragment is the receiver, for the queue id found in onCreate.
                Kiosk.getQueueTransactionTypes_Retrofit_Async(this, server, queueID);
            }
        }

    /**
     * Switches the screen to appointment mode. It must be called before onCreateView, since that
     * reads isAppointment, timeBlock and resource to build the form.
     */
    public void setAppointment(AppointmentService.TimeBlock block, AppointmentService.Resource resource) {
        isAppointment = true;
        timeBlock = block;
        this.resource = resource;
        // The time block's type, if any, becomes the chosen type at once, because the appointment
        // view shows it as text and offers no picker.
        if (timeBlock != null && timeBlock.transactionType != null) {
            this.transactionTypeId = timeBlock.transactionType.id;
        }
    }

}
