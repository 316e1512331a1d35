package com.jallevex.consumer.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * A fragment showing the current set of Appointments for a given user.
 */
@SuppressWarnings({"LessSpecificCatch", "TryWithIdenticalCatches"})
public class AppointmentFragment
		extends Fragment
		implements
		SwipeRefreshLayout.OnRefreshListener,
		AppointmentService.RetrieveAppointmentsEventReceiver,
		Kiosk.GetLocationsEventReceiver,
		Kiosk.GetQueuesEventReceiver,
		AppointmentService.CancelAppointmentEventReceiver,
		NearbyLocations.GetMessageTableEventReceiver {
	public static final String TAG = "AppointmentFragment"; // NON-NLS

	/**
	 * The interface to get back messages from the fragment.
	 */
	protected static EventReceiver eventReceiver;

	protected AppointmentAdapter appointmentAdapter;

	/**
	 * The view container that the list view of appointments lives in.
	 */
	public SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * The actual list view displayed.
	 */
	public ListView appointmentListView;

	/**
	 * Shown when there are no appointments.
	 */
	public TextView emptyView;

	/**
	 * The dialog to show while an appointment is being canceled.
	 */
	public ProgressDialog cancelDialog;

	/**
	 * The ID of the appointment being canceled.
	 */
	public long cancelAppointmentId;

	/**
	 * The mapping of appointments by server.
	 */
	protected Map<String, List<AppointmentService.Appointment>> serverAppointmentsMap = new HashMap<>();

	/**
	 * The number of servers asked for appointments.
	 */
	public int expectedResponses = 0;

	/**
	 * The number of server responses received.
	 */
	public int receivedResponses = 0;

	/**
	 * If a time zone selected by user, in which case do not prompt to change.
	 */
	protected boolean userSelectedTimeZone = false;

	/**
	 * If time zone was selected, ID of that time zone.
	 */
	@SuppressWarnings ("WeakerAccess")
	protected String selectedTimeZone = null;

	/**
	 * Whether the fragment is attached.
	 */
	public boolean attached = false;

	/**
	 * Whether the time zone selection has been shown.
	 */
	public boolean timeZonePromptShown = false;

	// Both overloads forward to attachEventReceiver. Where both run, the receiver is simply set
	// twice to the same activity.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		attachEventReceiver(activity);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		attachEventReceiver(context);
	}

	@SuppressWarnings ({"BoundedWildcard", "SuppressionAnnotation"})
	public final void attachEventReceiver(final Context context) {
		final Activity activity;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		else {
			activity = null;
		}
		attached = true;
		try {
			// The receiver is stored statically, so the most recently attached activity receives
			// events for every instance.
			eventReceiver = (EventReceiver) activity;
		}
		catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement EventReceiver");
		}
	}

	/**
	 * Shows the phone number dialog when the fragment is visible; used when there is no phone number in Constant.
	 */
	public final void showPhoneNumberDialog() {
		if (isVisible() && getActivity() != null) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			final View layout = inflater.inflate(R.layout.enter_phone_dialog, null);

			//Setup the editText to autoformat as the user types.
			final EditText editText = (EditText) layout.findViewById(R.id.enter_phone_dialog_phone_number);
			final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
			editText.addTextChangedListener(new PhoneNumberTextWatcher(this, editText, phoneNumberUtil));

			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setView(layout).setTitle(R.string.enter_phone_title).setPositiveButton(R.string.enter_phone_button, new AppointmentPhoneDialogClickListener(this, editText));
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(final DialogInterface dialog) {
					//Stop the refresh indicator when the dialog closes.
					swipeRefreshLayout.setRefreshing(false);
				}
			});
			Dialog d = dialog.create();
			// Tapping outside does not dismiss the dialog. Without a phone number, onRefresh asks
			// no server.
			d.setCanceledOnTouchOutside(false);
			d.show();
		}
	}

	@Override
	public void onCanceledAppointment(final String server, final String errorString) {
		//Dismiss the dialog that tells the user to wait that the appointment is being canceled
		if (cancelDialog != null) {
			cancelDialog.dismiss();
		}

		//If errorString is null then cancel was successful otherwise, not successful.
		if (errorString == null) {
			JalleVexUser.removeAppointment(cancelAppointmentId);
			onRefresh();

			//Show a dialog indicating successful appointment cancel
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.appointments_cancel_success).setCancelable(true);
			dialog.show();

			//Notify the receiver when this was the only appointment
			List<AppointmentService.Appointment> appointments = JalleVexUser.getAppointments();
			if (appointments.size() == 1) {
				CustomLog.i(TAG, "Canceled only appointment, calling onAppointmentCanceled()");
				eventReceiver.onAppointmentCanceled();
			}
		}
		//If we get the IllegalArgumentException, then show dialog indicating wrong credit card information
		else if (errorString.equals(IllegalArgumentException.class.getSimpleName())) {
			CustomLog.e(TAG, "Error canceling appointment: " + errorString);
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.appointments_wrong_cc_title).setMessage(R.string.appointments_wrong_cc_message).setCancelable(true);
			dialog.show();
		}
		//Else show a dialog indicating to the user that something bad happened
		else {
			CustomLog.e(TAG, "Error canceling appointment: " + errorString);
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.appointments_cancel_error_title).setMessage(R.string.appointments_cancel_error_message).setCancelable(true);
			dialog.show();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created once per fragment, so it outlives view recreation.
		appointmentAdapter = new AppointmentAdapter(getActivity(), new ArrayList<AppointmentService.Appointment>());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View theView = inflater.inflate(R.layout.appointments, container, false);

		swipeRefreshLayout = (SwipeRefreshLayout) theView.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(this);

		appointmentListView = (ListView) theView.findViewById(R.id.appointment_list);
		appointmentListView.setAdapter(appointmentAdapter);
		// Stored appointments show at once. refreshAppointmentList replaces them when servers
		// respond.
		appointmentAdapter.clear();
		appointmentAdapter.addAll(JalleVexUser.getAppointments());
		emptyView = (TextView) theView.findViewById(R.id.appointment_list_no_appointments);
		emptyView.setVisibility(View.GONE);
		return theView;
	}

	@Override
	public void onDetach() {
		if (eventReceiver == getActivity()) {
			eventReceiver = null;
		}
		super.onDetach();
		attached = false;
	}

	@Override
	public void onQueuesReceived(final List<JalleVexQueue> jallevexQueuesReservable) {
		// Expects at least one queue, since get(0) throws on an empty list.
		JalleVexQueue jalleVexQueue = jallevexQueuesReservable.get(0);
		//Only the first queue is used
		Kiosk.getLocations_Retrofit_Async(this, this, jalleVexQueue.server, Long.toString(jalleVexQueue.locationID));
	}

	@Override
	public void onReceivedAppointments(final String server, final List<AppointmentService.Appointment> newAppointments) {
		// Counted before the completion check, so the last response is the one where the two
		// counts become equal.
		receivedResponses++;

		//Once all the responses received, then stop the swipe to refresh, and display
		//an indicator that there are no appointments to display but only if there really are none.
		if (expectedResponses == receivedResponses) {
			swipeRefreshLayout.setRefreshing(false);
			if ((appointmentListView != null) && (emptyView != null)) {
				appointmentListView.setEmptyView(emptyView);
			}
		}

		// Each server's list replaces its previous one, so the map holds at most one list per
		// server.
		serverAppointmentsMap.remove(server);
		serverAppointmentsMap.put(server, newAppointments);

		//See if we need to download and handle associated JalleVexQueue
		for (AppointmentService.Appointment appointment : newAppointments) {
			// Queues that are not cached are fetched. Their arrival triggers a location fetch and
			// then another refresh, which fills in descriptions and time zones.
			JalleVexQueue jalleVexQueue = Constant.getQueue(appointment.queueId);
			if (jalleVexQueue == null) {
				Kiosk.getQueues_Retrofit_Async(this, appointment.server, Long.toString(appointment.queueId));
			}
		}

		refreshAppointmentList();
	}

	@Override
	public void onReceivedAppointmentsError(final String server, final String errorString) {
		receivedResponses++;
		if (expectedResponses == receivedResponses) {
			swipeRefreshLayout.setRefreshing(false);
			if ((appointmentListView != null) && (emptyView != null)) {
				appointmentListView.setEmptyView(emptyView);
			}
		}

		// The error is shown only while the fragment is visible. Each failing server gets its own
		// dialog, titled with the server.
		if (isVisible() && (getActivity() != null)) {
			//Tell the user that we couldn't retrieve appointments.
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle(server).setMessage(R.string.appointments_error_receiving);
			dialog.show();
		}
	}

	@Override
	public void onReceivedMessageTable(final String server, final long messageTable) {
		refreshAppointmentList();
	}

	@Override
	public void onReceivedNearbyLocation(final String server, final JalleVexLocation location) {
		refreshAppointmentList();
	}

	@Override
	public void onRefresh() {
		// Without a stored phone number no server is asked, and the user is prompted instead.
		if ((Constant._strTelephoneNumber != null) && (!Constant._strTelephoneNumber.isEmpty())) {
			final Set<String> peerServers = PeerServers.getCachedPeerServers(getContext());
			swipeRefreshLayout.setRefreshing(!peerServers.isEmpty());
			// The counters restart on each refresh. One appointment request goes to each cached
			// peer server.
			expectedResponses = 0;
			receivedResponses = 0;
			for (String server : peerServers) {
				expectedResponses++;
				AppointmentService.getAppointments(server, this);
			}
		}
		else {
			if (getView() != null) {
				if (isVisible() && (getActivity() != null)) {
					showPhoneNumberDialog();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//Set the title to Appointments
		MainActivity.instance.setNavigationDrawerTitle(getString(R.string.appointments_title));

		//Trigger the SwipeRefreshLayout to refresh
		onRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		//Set the drawer title to Close
		MainActivity.instance.setNavigationDrawerTitle(getString(R.string.drawer_close));
	}

	/**
	 * Updates the displayed list of appointments
	 */
	public void refreshAppointmentList() {
		// The prompt appears at most once per fragment instance, and never after the user has
		// picked a zone.
		if ((userSelectedTimeZone == false) && (timeZonePromptShown == false)) {
			//Collect all the time zones for the appointments
			final String defaultTimeZone = Calendar.getInstance().getTimeZone().getID();
			ArrayList<String> timeIds = new ArrayList<>();
			// The device zone goes first, so a list longer than one means some queue uses another
			// zone. For example, a device zone plus two queues sharing a second zone gives two
			// entries.
			timeIds.add(defaultTimeZone);
			for (String server : serverAppointmentsMap.keySet()) {
				List<AppointmentService.Appointment> appointments = serverAppointmentsMap.get(server);
				for (final AppointmentService.Appointment appointment : appointments) {
					// Queues not cached yet are skipped here. A later refresh includes them.
					final JalleVexQueue queue = Constant.getQueue(appointment.queueId);
					if (queue != null) {
						if ((queue.timeZone.equals(defaultTimeZone) == false) && (timeIds.contains(queue.timeZone) == false)) {
							timeIds.add(queue.timeZone);
						}
					}
				}
			}

			//If more than one timezone, then show the TimeZoneAdapter dialog to choose which time zone to use
			if (timeIds.size() > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.time_zone_select_title);

				//Adapter listing the time zone names
				TimeZoneAdapter timeZoneAdapter = new TimeZoneAdapter(this, getActivity());
				// Rows are added in the same order as timeIds, so a row position matches the ID at
				// that index.
				for (String timeZoneId : timeIds) {
					TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
					// The name is formatted at the current instant, so daylight saving follows
					// today's date rather than the appointment's date.
					SimpleDateFormat sdf = new SimpleDateFormat("zzzz", Locale.getDefault()); //NON-NLS
					sdf.setTimeZone(timeZone);

					//Set the texts to be something like: Eastern Standard Time
					final String timeZoneText = sdf.format(Calendar.getInstance(timeZone).getTime());
					timeZoneAdapter.add(timeZoneText);
				}

				//Handle time zone selection
				builder.setAdapter(timeZoneAdapter, new TimeZoneDialogClickListener(this, timeIds));
				// The dialog is not cancelable, so the user must choose a zone.
				builder.setCancelable(false);
				builder.show();

				//Only ask once
				timeZonePromptShown = true;
			}
		}

		// The list is rebuilt from the map on every call. Row order follows the HashMap's server
		// key order, not appointment time.
		appointmentAdapter.clear();

		//Update the list of appointments
		for (String server : serverAppointmentsMap.keySet()) {
			appointmentAdapter.addAll(serverAppointmentsMap.get(server));
		}
	}

	/**
	 * The interface through which messages from the AppointmentFragment are surfaced.
	 */
	public interface EventReceiver
	{
		/**
		 * Signals that the last remaining appointment has been canceled.
		 */
		void onAppointmentCanceled();

		/**
		 * Handler when a merchant location clicked from an appointment.
		 *
		 * @param location The location that was clicked.
		 */
		void onMerchantLocationClickedAppointment(final JalleVexLocation location);
	}

	/**
	 * Listener class for when the Cancel button is clicked for a given appointment. Verifies user intends to cancel with a modal dialog then makes the call to the server.
	 */
	public class OnCancelButtonClickListener implements View.OnClickListener {
		public final AppointmentFragment appointmentFragment = AppointmentFragment.this;

		/**
		 * The ID of the appointment being canceled, not to be confused with confirmation code.
		 */
		public final long appointmentId;

		/**
		 * The server of the appointment being canceled.
		 */
		public final String server;

		/**
		 * Initializes with the appropriate identifying information for the appointment.
		 *
		 * @param id     The ID, from the appointment.
		 * @param server The server, from the appointment.
		 */
		public OnCancelButtonClickListener(final long id, final String server) {
			appointmentId = id;
			this.server = server;
		}

		@Override
		public void onClick(final View v) {
			//Look up the stored confirmation code for the appointment
			final String confirmationCode = JalleVexUser.getAppointmentConfirmationCode(appointmentId);

			//Layout for entering the credit card details
			final LayoutInflater inflater = getActivity().getLayoutInflater();
			// This layout is inflated every time but is only used when no confirmation code is
			// stored.
			final View layout = inflater.inflate(R.layout.appointment_cancel_enter_cc, null);

			//Confirm the cancellation through a dialog.
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setMessage(getString(R.string.appointments_are_you_sure)).setPositiveButton(getString(R.string.appointments_cancel), new CancelAppointmentDialogListener(this, confirmationCode, layout)).setNegativeButton(getString(R.string.appointments_cancel_dismiss), new NoOpDialogClickListener()).create();

			//Only use the view for the dialog if the confirmation code is null.
			if (confirmationCode == null) {
				dialog.setView(layout, 0, 0, 0, 0);
			}

			//Show the dialog
			dialog.show();
		}
	}

	// Backs the appointment rows. Its list is refilled by refreshAppointmentList.
	public class AppointmentAdapter extends ArrayAdapter<AppointmentService.Appointment> {

		public AppointmentAdapter(final Context context, final List<AppointmentService.Appointment> appointments) {
			super(context, R.layout.list_view_appointment, appointments);
		}

		/**
		 * Builds the row view for an appointment.
		 *
		 * @param position    The position of the appointment.
		 * @param convertView The view to reuse, not used.
		 * @param parent      The parent ViewGroup.
		 * @return The row view.
		 */
		@SuppressWarnings ("RefusedBequest")
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// Get the data item for this position
			final AppointmentService.Appointment appointment = getItem(position);

			// Inflate the row view
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is ignored, so every row is inflated anew.
			final View rowView = inflater.inflate(R.layout.list_view_appointment, parent, false);

			final TextView descriptionTextView = (TextView) rowView.findViewById(R.id.appointment_location_description);
			final TextView queueDescriptionTextView = (TextView) rowView.findViewById(R.id.appointment_queue_description);

			final JalleVexQueue jalleVexQueue = Constant.getQueue(appointment.queueId);
			if (jalleVexQueue != null) {
				final JalleVexLocation jalleVexLocation = Constant.getLocation(jalleVexQueue.locationID);
				if (jalleVexLocation != null) {
					descriptionTextView.setText(jalleVexLocation.description);

					//Handle when the merchant location is clicked then show the merchant location
					final LinearLayout topLinearLayout = (LinearLayout) rowView.findViewById(R.id.appointment_top_linear_layout);
					topLinearLayout.setOnClickListener(new MerchantLocationClickListener(jalleVexLocation));

					final JalleVexLocation.KioskInfo kioskInfo = jalleVexLocation.kioskInfo;
					// Drawing the row also marks the cached queue as queued by transaction type
					// and writes it back. This repeats each time the row is drawn.
					if ((kioskInfo != null) && kioskInfo.showTransactionTypesBeforeQueues) {
						jalleVexQueue.queuedByTransactionType = true;
						appointment.transactionType.setLocationID(jalleVexLocation.id);
						jalleVexQueue.transactionTypeSelected = appointment.transactionType;
						Constant.updateQueue(jalleVexQueue);
					}
				}
				queueDescriptionTextView.setText(jalleVexQueue.getDescription());
			}

			//Fix up the calendar
			final Calendar appointmentStartDate;
			// Without a chosen zone, the device default zone is used.
			if (selectedTimeZone == null) {
				appointmentStartDate = Calendar.getInstance();
			}
			else {
				appointmentStartDate = Calendar.getInstance(TimeZone.getTimeZone(selectedTimeZone));
			}
			// Only the instant is copied. The time and date are then read in this calendar's zone.
			appointmentStartDate.setTimeInMillis(appointment.getScheduledCalendar().getTimeInMillis());

			//Set the time of appointment
			final TextView timeTextView = (TextView) rowView.findViewById(R.id.appointment_time);
			final SimpleDateFormat sdf_time = new SimpleDateFormat("h:mm a", Locale.getDefault()); //NON-NLS
			sdf_time.setTimeZone(appointmentStartDate.getTimeZone());
			timeTextView.setText(sdf_time.format(appointmentStartDate.getTime()));

			//Set the date of appointment
			final TextView dateTextView = (TextView) rowView.findViewById(R.id.appointment_date);
			final SimpleDateFormat sdf_date;
			// Only the US locale gets a day-of-month suffix. Other locales get the plain day
			// number.
			if (Locale.getDefault().equals(Locale.US)) {
				String dayOfMonthSuffix = Constant.getDayOfMonthSuffix(appointmentStartDate.get(Calendar.DAY_OF_MONTH));
				// The suffix and comma are quoted inside the pattern, so their letters print as-is
				// rather than being read as date fields.
				sdf_date = new SimpleDateFormat("MMMM d'" + dayOfMonthSuffix + ",' yyyy", Locale.getDefault());//NON-NLS
			}
			else {
				sdf_date = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()); //NON-NLS
			}
			sdf_date.setTimeZone(appointmentStartDate.getTimeZone());
			dateTextView.setText(sdf_date.format(appointmentStartDate.getTime()));

			//Set the state of appointment
			final TextView statusTextView = (TextView) rowView.findViewById(R.id.appointment_status);
			statusTextView.setText(appointment.getLocalizedStatus(getActivity()));

			//Show the cancel button only when a confirmation code is stored for the appointment.
			@SuppressWarnings ("CallToThreadLocal")
			final TextView minusButton = (TextView) rowView.findViewById(R.id.appointment_cancel_button);
			if (TextUtils.isEmpty(JalleVexUser.getAppointmentConfirmationCode((appointment.id)))) {
				//Don't show cancel button.
				minusButton.setVisibility(View.GONE);
			}
			else {
				//Show the cancel button and attach the listener.
				minusButton.setVisibility(View.VISIBLE);
				minusButton.setOnClickListener(new OnCancelButtonClickListener(appointment.id, appointment.server));
			}
			minusButton.setOnClickListener(new OnCancelButtonClickListener(appointment.id, appointment.server));

			// Return the completed view to render on screen
			return rowView;
		}
	}
}
