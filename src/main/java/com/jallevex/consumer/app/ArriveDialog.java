/*
 * Shows a dialog that cannot be cancelled, naming the queue and its location, and collects
 * optional text feedback and a star rating when the user arrives. On first creation the queue ID
 * and server come from the fragment arguments, and the descriptions are looked up through
 * Constant. After recreation all four values are restored from the state written by
 * onSaveInstanceState. Pressing Ok builds the feedback string, may show a one-time prompt to rate
 * the app, sends non-empty feedback to the server through Kiosk, and dismisses the dialog unless
 * that prompt was shown.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class ArriveDialog extends DialogFragment implements Kiosk.SaveConsumerFeedbackReceiver
{
	public static final String TAG = "Queueco ArriveDialog";

	/**
	 * Bundle keys: queueIDArg and serverArg are read from both the arguments and the saved state,
	 * while the two description keys are only written to and read from the saved state.
	 */
	public static final String queueIDArg = "queueID";
	public static final String serverArg = "server";
	public static final String queueDescriptionBundle = "queueDescription";
	public static final String locationDescriptionBundle = "locationDescription";

	protected View view;
	public EditText feedbackEditText;
	public RatingBar ratingBar;
	/**
	 * Only when this is true does Ok put the star rating in front of the feedback and consider the
	 * five-star rate-the-app prompt.
	 */
	public boolean ratingEnabled = false;

	public Long queueId;
	public String server;
	public String queueDescription = "";
	public String locationDescription = "";
	/**
	 * Set when the rate-the-app prompt is shown, so that Ok leaves this dialog open instead of
	 * dismissing it.
	 */
	public boolean ratingDialogShown = false;

	public ArriveDialog()
	{
	    CustomLog.i(TAG, "Creating Arrive Dialog Fragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Saved state is checked before the arguments, so a recreated dialog keeps its earlier
		// values rather than repeating the lookups. The descriptions stay empty strings when the
		// queue or its location is not found.
		if (savedInstanceState != null)
		{
		    CustomLog.i(TAG, "Getting queue and server from savedinstancestate");

			queueId = savedInstanceState.getLong(queueIDArg);
			queueDescription = savedInstanceState.getString(queueDescriptionBundle);
			server = savedInstanceState.getString(serverArg);
			locationDescription = savedInstanceState.getString(locationDescriptionBundle);
		}
		else if (getArguments() != null)
		{
		    CustomLog.i(TAG, "Getting queue and server from arguments");

		    queueId = getArguments().getLong(queueIDArg);
			server = getArguments().getString(serverArg);

			// Get the queue description
			JalleVexQueue theQueue = Constant.getQueue(queueId);
			if (theQueue != null)
			{
			    CustomLog.i(TAG, "Queue is not null, setting description");

				queueDescription = theQueue.getDescription();

				// Get the location description
				long locationId = theQueue.locationID;
				JalleVexLocation location = Constant.getLocation(locationId);
				if (location != null)
				{
				    CustomLog.i(TAG, "Location is not null, setting description");
					locationDescription = location.description;
				}
			}
		}
		else
		{
		    CustomLog.e(TAG, "Savedinstancestate and arguments are null");
		}

		// This enables the dialog to use our layout
		setStyle(DialogFragment.STYLE_NORMAL,0);

		// Cancel all notifications for this queue
		Constant.cancelNotificationsForQueue(queueId);
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflator.inflate(R.layout.arrive_layout, container);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be cancelled, so back or a touch outside does not close it; only the
		// Ok handler dismisses it.
		setCancelable(false);

		((TextView) view.findViewById(R.id.textViewQueueName)).setText(queueDescription);
		((TextView) view.findViewById(R.id.textViewLocationName)).setText(locationDescription);
		((Button) view.findViewById(R.id.buttonOk)).setOnClickListener(
						new OkButtonClickListener());
		feedbackEditText = (EditText) view.findViewById(R.id.editTextFeedback);
		feedbackEditText.setText("");
		ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

		String arrivedText = getString(R.string.arrive_sharing_message, locationDescription);

		// Set the keyboard to not be shown by default
		getDialog().getWindow().setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return view;
	}

	public class OkButtonClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
		    CustomLog.i(TAG, "Clicked on 'Ok'");

			// Hide the keyboard when the user clicks Ok
			JalleVexApplication.instance.getCurrentActivity().getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			String feedbackString = feedbackEditText.getText().toString().trim();

			if (ratingEnabled)
			{
				// The rating goes before the text, e.g. 4.5 stars and "Great" give "[4.5] Great".
				// The text was trimmed first, so an empty comment still yields "[4.5] ", which is
				// non-empty and is therefore always sent.
				feedbackString = "[" + Float.toString(ratingBar.getRating()) + "] " + feedbackString;

				// Math.round on the float rating rounds halves up, so 4.5 counts as five stars
				// while 4.0 does not.
				if (Math.round(ratingBar.getRating()) == 5)
				{
				    CustomLog.i(TAG, "Checking to see if the rating dialog was already shown");

					SharedPreferences preferences = getActivity().getSharedPreferences("rated", Context.MODE_PRIVATE);
					// The flag lives in the private "rated" preferences file under "Rated". It is
					// written with commit before the prompt opens, so the prompt appears at most
					// once for as long as that data is kept.
					boolean dialogShown = preferences.getBoolean("Rated", false);
					if (!dialogShown)
					{
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("Rated", true);
						editor.commit();

						// Show the dialog asking the user if they would consider
						// rating the app
						CustomLog.i(TAG, "Showing rating dialog");
						ArriveDialog.this.ratingDialogShown = true;

						// Both buttons get a RateDialogClickListener bound to this fragment, with
						// 1 for the positive button and 0 for the negative one.
						new AlertDialog.Builder(getActivity())
								.setTitle(R.string.arrive_rate_title)
								.setMessage(R.string.arrive_rate_message)
								.setPositiveButton(R.string.arrive_rate_positive_button, new RateDialogClickListener(
										ArriveDialog.this, 1))
								.setNegativeButton(R.string.arrive_rate_negative_button, new RateDialogClickListener(
										ArriveDialog.this, 0))
								.create().show();
					}
				}
			}

			CustomLog.i(TAG, "Feedback String: " + feedbackString);

			// Without a rating, an empty trimmed comment sends nothing. The WSSID passed along is
			// looked up by server hostname in Constant's map.
			if (feedbackString.length() > 0)
			{
				Kiosk.saveConsumerFeedback_Retrofit_Async(
						ArriveDialog.this,
						ArriveDialog.this.server,
						Constant._mapServerHostnameToWSSID.get(ArriveDialog.this.server),
						Constant._strTelephoneNumber,
						feedbackString,
						ArriveDialog.this.queueId);
			}

			// Only dismiss the fragment if the rating dialog was not shown
			if (!ratingDialogShown)
			{
				ArriveDialog.this.dismiss();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Track that we are looking at the arrive dialog
		JalleVexApplication.trackFragment("Arrive Dialog");
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// queueId is unboxed here, and these keys must match the ones read back in onCreate.
		outState.putLong(queueIDArg, queueId);
		outState.putString(serverArg, server);
		outState.putString(queueDescriptionBundle, queueDescription);
		outState.putString(locationDescriptionBundle, locationDescription);
	}

	/**
	 * Kiosk calls this once the feedback request has a response. It only logs, so the dialog does
	 * not wait for it.
	 */
	@Override
	public void onSavedConsumerFeedback()
	{
	    CustomLog.i(TAG, "Received response to saving consumer feedback");
	}
}
