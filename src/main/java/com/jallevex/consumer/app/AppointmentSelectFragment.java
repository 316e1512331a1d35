/*
 * Shows the bookable appointment time blocks of one queue for one day at a time, in a grid. The
 * queue ID, server, transaction type and resource arrive as arguments. onResume may first ask the
 * user to pick a resource or transaction type. onRefresh then settles a time zone and requests
 * blocks for displayCalendar's date, and onReceivedAppointmentBlocks fills the adapter with the
 * blocks that fall on the first returned block's day. When the queue is not in Constant's cache,
 * onRefresh fetches queues through Kiosk and onQueuesReceived retries. The previous/next buttons
 * move displayCalendar, with earlier days kept on dateHistory, and every path re-enters onRefresh.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

import org.parceler.Parcels;

/**
 * Registers itself as the receiver for block results, pull-to-refresh, date picks and queue
 * fetches, so each of those callbacks reads and updates the same calendar and time zone fields.
 */
public class AppointmentSelectFragment extends Fragment implements AppointmentService.AppointmentBlocksEventReceiver, SwipeRefreshLayout.OnRefreshListener, DatePickerFragment.EventReceiver, Kiosk.GetQueuesEventReceiver {
    public static final String TAG = "AppointmentSelectFragment";
    /**
     * The same keys are written by newInstance and onSaveInstanceState, so onCreate reads either
     * bundle the same way.
     */
    public static final String queueIDArg = "queueID";
    public static final String queueServerArg = "queueServer";
    public static final String resourceArg = "resource";
    public static final String transactionTypeArg = "transactionType";
    protected AppointmentAdapter appointmentBlockAdapter;

    @BindView(R.id.appointment_grid)
    GridView appointmentGrid;

    @BindView(R.id.appointment_selector_date)
    TextView date;

    @BindView(R.id.appointment_select_date_layout)
    LinearLayout dateLayout;

    @BindView(R.id.appointment_selector_day_of_week)
    TextView dayOfWeek;

    @BindView(R.id.appointment_select_none)
    TextView emptyView;

    @BindView(R.id.appointment_select_next)
    ImageView nextDay;

    @BindView(R.id.appointment_select_previous)
    ImageView previousDay;
    protected long queueID;
    protected String queueServer;
    protected AppointmentService.Resource resource;

    @BindView(R.id.appointment_select_resource)
    TextView resourceTextView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    protected TransactionType transactionType;

    @BindView(R.id.appointment_select_transaction_type)
    TextView transactionTypeTextView;
    public Unbinder unbinder;
    /**
     * Checked in onResume; once true, the resource dialog is not offered again.
     */
    protected boolean userSelectedResource = false;
    /**
     * The grid's empty view is attached only when a result arrives, so the "none" text does not
     * show while a day is loading; day changes detach it and reset this flag.
     */
    public boolean emptyViewSet = false;
    // Days shown before the current one, restored by the previous-day button
    public final Stack dateHistory = new Stack();
    /**
     * Day being requested and shown; each non-empty result replaces it with the first returned
     * block's calendar.
     */
    public Calendar displayCalendar = null;
    /**
     * Day of the first block in the first non-empty result; the previous-day button is hidden
     * while the shown day equals it.
     */
    public Calendar firstAvailableCalendar = null;
    /**
     * True until the first non-empty result. While true, an empty result closes the screen, and
     * onCreateView skips the date display because firstAvailableCalendar is still null.
     */
    public boolean firstLoad = true;
    // Time zone used for the appointment request; null until known or chosen by the user
    public String timeZoneId = null;
    /**
     * Kept so that a repeated onRefresh does not open a second time zone dialog while one is
     * showing.
     */
    public AlertDialog timeZoneDialog = null;

    /**
     * Parceler wraps transactionType and resource; either may be null, and onCreateView hides the
     * matching label in that case.
     */
    public static AppointmentSelectFragment newInstance(long queueID, String queueServer, TransactionType transactionType, AppointmentService.Resource resource) {
        Bundle args = new Bundle();
        args.putLong(queueIDArg, queueID);
        args.putString(queueServerArg, queueServer);
        args.putParcelable(transactionTypeArg, Parcels.wrap(transactionType));
        args.putParcelable(resourceArg, Parcels.wrap(resource));
        AppointmentSelectFragment fragment = new AppointmentSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The queue's own kiosk setting wins when it is non-null, then the location's; an uncached
     * queue or no setting gives false. Example: queue value null and location value true gives
     * true.
     */
    public final boolean isResourceSelectionAllowed() {
        JalleVexQueue myQueue = Constant.getQueue(this.queueID);
        if (myQueue != null) {
            JalleVexQueue.KioskInfo kiosk = myQueue.kioskInfo;
            if (!(kiosk == null || kiosk.allowResourceSelection == null)) {
                return kiosk.allowResourceSelection.booleanValue();
            }
            JalleVexLocation location = Constant.getLocation(myQueue.locationID);
            if (location != null) {
                JalleVexLocation.KioskInfo locationKiosk = location.kioskInfo;
                if (!(locationKiosk == null || locationKiosk.allowResourceSelection == null)) {
                    return locationKiosk.allowResourceSelection.booleanValue();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup order as isResourceSelectionAllowed: queue kiosk setting, then location kiosk
     * setting, else false.
     */
    public final boolean isResourceSelectionForced() {
        JalleVexQueue myQueue = Constant.getQueue(this.queueID);
        if (myQueue != null) {
            JalleVexQueue.KioskInfo kiosk = myQueue.kioskInfo;
            if (!(kiosk == null || kiosk.forceResourceSelection == null)) {
                return kiosk.forceResourceSelection.booleanValue();
            }
            JalleVexLocation location = Constant.getLocation(myQueue.locationID);
            if (location != null) {
                JalleVexLocation.KioskInfo locationKiosk = location.kioskInfo;
                if (!(locationKiosk == null || locationKiosk.forceResourceSelection == null)) {
                    return locationKiosk.forceResourceSelection.booleanValue();
                }
            }
        }
        return false;
    }

    /**
     * Shows the spinner before loading, because onRefresh does not set it itself. The null check
     * covers calls made while no view is bound.
     */
    public final void refreshWithSpinner() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is preferred over the arguments so that values settled later, such as a
        // transaction type chosen in onResume or the queue's server, survive recreation; with
        // neither bundle the fragment cannot work and throws.
        Bundle args = savedInstanceState;
        if (args == null) {
            if (getArguments() == null) {
                throw new RuntimeException("Can't start appointment select fragment without arguments");
            }
            args = getArguments();
        }
        this.queueID = args.getLong(queueIDArg);
        this.queueServer = args.getString(queueServerArg);
        this.transactionType = (TransactionType) Parcels.unwrap(args.getParcelable(transactionTypeArg));
        this.resource = (AppointmentService.Resource) Parcels.unwrap(args.getParcelable(resourceArg));
        // Starts at the current moment; this is the date of the first request.
        this.displayCalendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_selector, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        // Starts empty; onReceivedAppointmentBlocks clears it and refills it with each result.
        AppointmentAdapter appointmentAdapter = new AppointmentAdapter(getActivity(), new ArrayList());
        this.appointmentBlockAdapter = appointmentAdapter;
        this.appointmentGrid.setAdapter(appointmentAdapter);
        this.appointmentGrid.setOnScrollListener(new AppointmentScrollListener(this));
        // Hidden and not yet attached to the grid; see emptyViewSet.
        this.emptyView.setVisibility(View.GONE);
        this.emptyViewSet = false;
        if (this.transactionType != null) {
            this.transactionTypeTextView.setText(this.transactionType.getDescription());
        } else {
            this.transactionTypeTextView.setVisibility(View.GONE);
        }
        if (this.resource != null) {
            this.resourceTextView.setText(this.resource.description);
        } else {
            this.resourceTextView.setVisibility(View.GONE);
        }
        this.dateLayout.setOnClickListener(new DateLayoutClickListener(this, 0));
        this.previousDay.setOnClickListener(new PreviousDayClickListener());
        this.nextDay.setOnClickListener(new NextDayClickListener());
        // Before the first load firstAvailableCalendar is null and updateDateDisplay would only
        // log an error; after it, a recreated view gets its date text back here.
        if (!this.firstLoad) {
            updateDateDisplay();
        }
        return view;
    }

    /**
     * Opens the picker at the shown day; the picked date comes back through onDateSelected because
     * this fragment is passed as the receiver.
     */
    public void showDatePickerDialog(AppointmentSelectFragment fragment, long viewId) {
        new DatePickerFragment(fragment, viewId, this, this.displayCalendar).show(getFragmentManager(), "datePicker");
    }

    /**
     * The picked day is not pushed onto dateHistory, so the previous-day button still steps back
     * only through days reached with next-day.
     */
    @Override
    public void onDateSelected(Calendar date) {
        this.displayCalendar = date;
        updateDateDisplay();
        onRefresh();
    }

    /**
     * Needs both calendars; if either is null it logs which one, reports an exception and leaves
     * the text unchanged.
     */
    public final void updateDateDisplay() {
        if (this.firstAvailableCalendar == null || this.displayCalendar == null) {
            if (this.firstAvailableCalendar == null) {
                CustomLog.e(TAG, "Null first available calendar!");
            } else if (this.displayCalendar == null) {
                CustomLog.e(TAG, "Null display calendar!");
            }
            JalleVexApplication.logException(new RuntimeException("Null calendar"));
            return;
        }
        // Year plus day-of-year compares calendar days and ignores the time of day.
        if (this.firstAvailableCalendar.get(Calendar.YEAR) == this.displayCalendar.get(Calendar.YEAR) && this.firstAvailableCalendar.get(Calendar.DAY_OF_YEAR) == this.displayCalendar.get(Calendar.DAY_OF_YEAR)) {
            this.previousDay.setVisibility(View.INVISIBLE);
        } else if (this.previousDay.getVisibility() == 4) {
            this.previousDay.setVisibility(View.VISIBLE);
        }
        // Only for the US locale is the string from Constant.getDayOfMonthSuffix for the day
        // number appended to text such as "March 3"; other locales get the plain month and day.
        if (Locale.getDefault().equals(Locale.US)) {
            String dateText = new SimpleDateFormat("MMMM d", Locale.getDefault()).format(this.displayCalendar.getTime());
            this.date.setText(dateText + Constant.getDayOfMonthSuffix(this.displayCalendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            this.date.setText(new SimpleDateFormat("MMMM d", Locale.getDefault()).format(this.displayCalendar.getTime()));
        }
        String dayOfWeekText = new SimpleDateFormat("EEEE", Locale.getDefault()).format(this.displayCalendar.getTime());
        this.dayOfWeek.setText(dayOfWeekText);
    }

    @Override
    public void onReceivedAppointmentBlocks(String tag, List<AppointmentService.TimeBlock> list, String errorMessage) {
        // Results that arrive after the view is destroyed or hidden are dropped, since the bound
        // views may be null.
        if (getView() == null || !isVisible()) {
            CustomLog.i(TAG, "Received appointment blocks, but fragment isn't visible so we are not doing anything with them at this time");
            return;
        }
        // Attached on the first result so the "none" text can appear when the grid stays empty.
        if (!this.emptyViewSet) {
            this.appointmentGrid.setEmptyView(this.emptyView);
            this.emptyViewSet = true;
        }
        this.swipeRefreshLayout.setRefreshing(false);
        this.appointmentBlockAdapter.clear();
        // A null list means the request failed. The error dialog is shown only when an activity
        // exists and MainActivity is not stopped.
        if (list == null) {
            CustomLog.e(TAG, "Error getting time blocks: " + errorMessage);
            if (getActivity() != null && !MainActivity.isStopped) {
                Dialog appointmentDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.appointment_time_block_error).setCancelable(true).create();
                appointmentDialog.setCanceledOnTouchOutside(true);
                appointmentDialog.show();
                return;
            }
            return;
        }
        CustomLog.i(TAG, "Received " + list.size() + " appointment blocks");
        // An empty first result ends the screen: a dialog names the transaction type, or else the
        // queue, and the activity goes back. An empty list skips the block below.
        if (this.firstLoad && list.isEmpty()) {
            String noBlocks = getString(R.string.appointment_select_none_available);
            if (this.transactionType != null) {
                noBlocks = getString(R.string.appointment_select_no_appointments, new Object[]{this.transactionType.getDescription()});
            } else {
                JalleVexQueue myQueue = Constant.getQueue(this.queueID);
                if (myQueue != null) {
                    noBlocks = getString(R.string.appointment_select_no_appointments, new Object[]{myQueue.getDescription()});
                }
            }
            new AlertDialog.Builder(getActivity()).setTitle(noBlocks).show();
            getActivity().onBackPressed();
        }
        if (!list.isEmpty()) {
            // Only the first non-empty result sets the lower bound for the previous-day button.
            if (this.firstLoad) {
                this.firstLoad = false;
                this.previousDay.setVisibility(View.INVISIBLE);
                this.firstAvailableCalendar = list.get(0).getCalendar();
            }
            // The shown day follows the first returned block. If the blocks start on a later day
            // than requested, the display moves to that day.
            this.displayCalendar = list.get(0).getCalendar();
            updateDateDisplay();
            // Only blocks on the same year, month and day as the first block are added. Example:
            // blocks on the 3rd and 4th show only those of the 3rd.
            for (AppointmentService.TimeBlock block : list) {
                Calendar blockCalendar = block.getCalendar();
                if (blockCalendar.get(Calendar.MONTH) == this.displayCalendar.get(Calendar.MONTH) && blockCalendar.get(Calendar.DAY_OF_MONTH) == this.displayCalendar.get(Calendar.DAY_OF_MONTH) && blockCalendar.get(Calendar.YEAR) == this.displayCalendar.get(Calendar.YEAR)) {
                    this.appointmentBlockAdapter.add(block);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Without a cached queue the time zone cannot be checked, so the queue is fetched first.
        JalleVexQueue myQueue = Constant.getQueue(this.queueID);
        if (myQueue != null) {
            TimeZone currentTimeZone = Calendar.getInstance().getTimeZone();
            // With no queue zone, or the device already in it, the device zone is used every time.
            if (myQueue.timeZone == null || currentTimeZone.getID().equals(myQueue.timeZone)) {
                this.timeZoneId = currentTimeZone.getID();
            } else {
                CustomLog.i(TAG, "User in a different time zone then appointment queue: " + currentTimeZone.getID() + " vs " + myQueue.timeZone);
                // The first time the zones differ, the user chooses one. The choice goes to
                // TimeZoneSelectListener, and no blocks are requested while timeZoneId stays null.
                if (this.timeZoneId == null) {
                    if (this.timeZoneDialog != null && this.timeZoneDialog.isShowing()) {
                        CustomLog.i(TAG, "Already showing a time zone dialog");
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.time_zone_select_title);
                    TimeZoneArrayAdapter adapter = new TimeZoneArrayAdapter(this, getActivity());
                    // "zzzz" formats the long zone name for the current moment. The adapter lists
                    // the device zone first and the queue zone second.
                    DateFormat timeZoneDisplay = new SimpleDateFormat("zzzz", Locale.getDefault());
                    timeZoneDisplay.setTimeZone(currentTimeZone);
                    adapter.add(timeZoneDisplay.format(Calendar.getInstance().getTime()));
                    TimeZone queueTimeZone = TimeZone.getTimeZone(myQueue.timeZone);
                    timeZoneDisplay.setTimeZone(queueTimeZone);
                    adapter.add(timeZoneDisplay.format(Calendar.getInstance(queueTimeZone).getTime()));
                    builder.setAdapter(adapter, new TimeZoneSelectListener(this, currentTimeZone, myQueue));
                    builder.setCancelable(false);
                    this.timeZoneDialog = builder.create();
                    this.timeZoneDialog.show();
                    return;
                }
            }
            if (this.timeZoneId != null) {
                // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the user's locale is;
                // the fields come from displayCalendar's own zone.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this.displayCalendar.getTime());
                AppointmentService.getAppointmentBlocks(myQueue.server, this.queueID, date, this.transactionType, this.timeZoneId, this.resource, this);
                return;
            }
            return;
        }
        // The queue is not cached but the server is known: fetch the queues, and onQueuesReceived
        // calls back here once the queue is present.
        String str = this.queueServer;
        if (str != null) {
            Kiosk.getQueues_Retrofit_Async(this, str, Long.toString(this.queueID));
            return;
        }
        // With neither the queue nor its server there is nothing to request, so the error is
        // reported and the screen is popped.
        CustomLog.i(TAG, "Don't have queue server to get appointment information, logging and popping the back stack");
        JalleVexApplication.logException(new RuntimeException("Queue and server not present, can't get appointment information"));
        getFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resources for the chosen transaction type at the queue's location; an empty list counts
        // as none.
        List<AppointmentService.Resource> availableResources = null;
        JalleVexQueue myQueue = Constant.getQueue(this.queueID);
        if (myQueue != null) {
            JalleVexLocation queueLocation = Constant.getLocation(myQueue.locationID);
            if (queueLocation != null && this.transactionType != null) {
                availableResources = queueLocation.getResourcesForTransactionType(this.transactionType.id);
                if (availableResources == null || availableResources.isEmpty()) {
                    availableResources = null;
                }
            }
        }
        // The resource dialog opens only when selection is allowed, no resource was given, some
        // exist and the user has not picked yet. It is cancelable and has a skip button only when
        // selection is not forced. No refresh runs here; loading depends on the dialog's
        // listeners.
        if (isResourceSelectionAllowed() && this.resource == null && availableResources != null && !this.userSelectedResource) {
            CustomLog.i(TAG, "At least one resource for this queue/appointment, showing selection dialog");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.appointment_select_resource_selection);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
            for (AppointmentService.Resource resource : availableResources) {
                arrayAdapter.add(resource.description);
            }
            builder.setAdapter(arrayAdapter, new AppointmentResourceClickListener(this, availableResources));
            builder.setCancelable(!isResourceSelectionForced());
            if (!isResourceSelectionForced()) {
                builder.setNegativeButton(R.string.appointment_select_skip, new MultiActionDialogListener(this, 0));
            }
            builder.setOnCancelListener(new FragmentCancelListener(0, this));
            builder.setOnDismissListener(new DialogDismissListener(1, this));
            builder.show();
        } else if (isResourceSelectionAllowed() && this.resource != null && this.transactionType == null) {
            List<AppointmentService.TransactionTypesForResources> allowedTransactions = null;
            JalleVexQueue resourceQueue = Constant.getQueue(this.queueID);
            if (resourceQueue != null) {
                JalleVexLocation resourceLocation = Constant.getLocation(resourceQueue.locationID);
                if (resourceLocation != null) {
                    allowedTransactions = resourceLocation.getTransactionTypesForResource(this.resource.id, this.queueID);
                }
            }
            if (allowedTransactions != null) {
                if (allowedTransactions.size() == 1) {
                    this.transactionType = TransactionType.fromAppointmentTransactionType(allowedTransactions.get(0));
                    refreshWithSpinner();
                    return;
                }
                CustomLog.i(TAG, "More than one transaction type for this resource, showing selection dialog");
                AlertDialog.Builder typeDialog = new AlertDialog.Builder(getActivity());
                typeDialog.setTitle(R.string.appointment_select_transaction_type_selection);
                ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
                for (AppointmentService.TransactionTypesForResources allowedTransaction : allowedTransactions) {
                    typeAdapter.add(allowedTransaction.description);
                }
                typeDialog.setAdapter(typeAdapter, new AppointmentTransactionTypeClickListener(this, allowedTransactions));
                typeDialog.setCancelable(false);
                typeDialog.show();
            } else {
                refreshWithSpinner();
            }
        } else {
            // Every other case loads straight away, so each resume reloads the shown day.
            refreshWithSpinner();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; the callbacks check getView or the field before touching
        // views.
        this.unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cached queue's server is preferred over the argument, so a server known only from
        // the cache is kept across recreation.
        JalleVexQueue myQueue = Constant.getQueue(this.queueID);
        if (myQueue != null) {
            outState.putString(queueServerArg, myQueue.server);
        } else if (this.queueServer != null) {
            outState.putString(queueServerArg, this.queueServer);
        }
        outState.putLong(queueIDArg, this.queueID);
        outState.putParcelable(transactionTypeArg, Parcels.wrap(this.transactionType));
        outState.putParcelable(resourceArg, Parcels.wrap(this.resource));
    }

    @Override
    public void onQueuesReceived(List<JalleVexQueue> queues) {
        // The received list is ignored and the cache is checked instead. If the queue is still
        // missing, the spinner stops and no new fetch starts, so the fetch does not loop.
        if (Constant.getQueue(this.queueID) != null) {
            onRefresh();
            return;
        }
        CustomLog.e(TAG, "Queue not found after fetching queues, can't get appointment information");
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Steps back to the day saved by the last next-day press; with an empty stack a press does
     * nothing.
     */
    public class PreviousDayClickListener implements View.OnClickListener {
        public PreviousDayClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!AppointmentSelectFragment.this.dateHistory.isEmpty()) {
                AppointmentSelectFragment.this.displayCalendar = (Calendar) AppointmentSelectFragment.this.dateHistory.pop();
                AppointmentSelectFragment.this.updateDateDisplay();
                // The empty view is detached and the grid cleared, so the old day's blocks and the
                // "none" text do not show while the new day loads.
                AppointmentSelectFragment.this.emptyView.setVisibility(View.GONE);
                AppointmentSelectFragment.this.appointmentGrid.setEmptyView(null);
                AppointmentSelectFragment.this.emptyViewSet = false;
                AppointmentSelectFragment.this.appointmentBlockAdapter.clear();
                if (AppointmentSelectFragment.this.swipeRefreshLayout != null) {
                    AppointmentSelectFragment.this.swipeRefreshLayout.setRefreshing(true);
                }
                AppointmentSelectFragment.this.onRefresh();
            }
        }
    }

    public class NextDayClickListener implements View.OnClickListener {
        public NextDayClickListener() {
        }

        @Override
        public void onClick(View v) {
            // A clone is pushed because displayCalendar is changed in place on the next line,
            // which would also change a pushed reference.
            AppointmentSelectFragment.this.dateHistory.push(AppointmentSelectFragment.this.displayCalendar.clone());
            // The calendar is lenient, so day 31 plus one in a 31-day month becomes the 1st of the
            // next month.
            AppointmentSelectFragment.this.displayCalendar.set(Calendar.DAY_OF_MONTH, AppointmentSelectFragment.this.displayCalendar.get(Calendar.DAY_OF_MONTH) + 1);
            AppointmentSelectFragment.this.emptyView.setVisibility(View.GONE);
            AppointmentSelectFragment.this.appointmentGrid.setEmptyView(null);
            AppointmentSelectFragment.this.emptyViewSet = false;
            AppointmentSelectFragment.this.appointmentBlockAdapter.clear();
            if (AppointmentSelectFragment.this.swipeRefreshLayout != null) {
                AppointmentSelectFragment.this.swipeRefreshLayout.setRefreshing(true);
            }
            AppointmentSelectFragment.this.onRefresh();
        }
    }

    /**
     * Inflates a new row for every position and does not reuse convertView. A row shows the
     * block's displayTime, or its start time when that is null, and tapping it hands the block to
     * AppointmentClickListener.
     */
    public class AppointmentAdapter extends ArrayAdapter<AppointmentService.TimeBlock> {
        public final AppointmentSelectFragment fragment = AppointmentSelectFragment.this;
        public AppointmentAdapter(Context context, List<AppointmentService.TimeBlock> appointmentTimeBlocks) {
            super(context, R.layout.list_view_appointment_block, appointmentTimeBlocks);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppointmentService.TimeBlock time = (AppointmentService.TimeBlock) getItem(position);
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
            View view = inflater.inflate(R.layout.list_view_appointment_block, parent, false);
            TextView timeTextView = (TextView) view.findViewById(R.id.appointment_display_time);
            if (time.displayTime != null) {
                timeTextView.setText(time.displayTime);
            } else {
                timeTextView.setText(time.getStartTime());
            }
            ((LinearLayout) view.findViewById(R.id.appointment_block_layout)).setOnClickListener(new AppointmentClickListener(this, time));
            return view;
        }
    }
}
