package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.jallevex.consumer.app.ws.WebSocket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles choosing and sending a ticket push back, and passes the server's reply on to
 * pushBackReceiver.
 */
public class PushBack implements Kiosk.PushBackReceiver{

    /** Tag name for logging: JalleVex PushBack */
    public static final String TAG = "JalleVex PushBack";
    /**
     * Constant indicating that the pushback couldn't happen because it will reach the max
     * pushbacks allowed.
     */
    public static final String MAX_PUSHBACKS_EXCEPTION = "MaxPushBacksException";

    /**
     * Push back length in minutes. showPushbackDialog overwrites it with the preselected option,
     * and setPushbackTime changes it after that.
     */
    protected int pushbackTime = 5;

    public ProgressDialog progressDialog;

    /**
     * The point person for propagating responses on to
     */
    public Kiosk.PushBackReceiver pushBackReceiver;

    /**
     * Determine whether the user is at the end of a given queue.
     *
     * @param queueId The id of the queue we are checking on.
     * @return Whether the user's position is the last in the queue. Returns false if
     * the info can't be obtained.
     */
    public static boolean atTheEndOfTheQueue(final long queueId) {
        // Returns false when the queue or either wait info is missing, so callers can't tell "not
        // last" apart from "unknown".
        JalleVexQueue selectedJallevex = Constant.getQueue(queueId);
        if (selectedJallevex != null
                && selectedJallevex.userWaitInfo != null
                && selectedJallevex.waitInfo != null) {
            // Refresh our wait info right now, just in case it's a little old
            Kiosk.getQueueWaitInfo_Retrofit_Async(null, selectedJallevex.server,
                    Long.toString(queueId));
            // These read the wait info held at this moment, not the result of the refresh
            // requested just above.
            String peopleInLineFormattedAhead= selectedJallevex.userWaitInfo.peopleInLine;
            String peopleInLineFormattedEnd = selectedJallevex.waitInfo.peopleInLine;
            // Example: 4 people ahead of the user and 5 in line means the user is last.
            // Integer.valueOf throws NumberFormatException if either string is not a plain
            // integer.
            if(peopleInLineFormattedAhead != null && peopleInLineFormattedEnd != null && Integer.valueOf(peopleInLineFormattedAhead)+1 == Integer.valueOf(peopleInLineFormattedEnd)){
                // the user is at the last position in line
                return true;
            }
        }
        return false;
    }

    /**
     * Pushback from a wearable, always by 20 minutes.
     * @param queue   A queue we're enquing in
     * @param newGuy  We want to know when this has been sent off; we run out of an async task, so
     *                it's awkward to use a normal (non-async) return value
     */
    public static void pushBackFromWearable(Context context, JalleVexQueue queue, Class<?> intentKlass,
                                                 Kiosk.PushBackReceiver newGuy) {
        String servicingSSID = Constant._mapServerHostnameToWSSID.get(queue.server);
        // This local value shadows the field, so a wearable always pushes back 20 minutes whatever
        // setPushbackTime was given.
        int pushbackTime = 20;
        CustomLog.i(TAG, "Pushing back " + pushbackTime + " minutes");
        // The reply goes to newGuy through a PushBackNotifier, not through a PushBack instance, so
        // no progress dialog is dismissed here.
        Kiosk.pushBack_Retrofit_Async(
                new PushBackNotifier(context, queue, intentKlass, newGuy),
                queue.server, servicingSSID, Long.toString(queue.id),
                WebSocket.instance(queue.server).consumerSessionId,
                pushbackTime);
    }
    /**
     * Show a dialog to choose how far to push the user's ticket back in the virtual line.
     *
     * @param context            Android context
     * @param receiver           The observer to call onPushedBack on
     * @param jalleVexQueue         The queue the ticket is in
     */

    public void showPushbackDialog(final Context context, final Kiosk.PushBackReceiver receiver, final JalleVexQueue jalleVexQueue) {
        // onPushedBack forwards the reply to this receiver, so it must be set before any request
        // is sent.
        pushBackReceiver = receiver;

        LinkedHashMap<Integer, String> pushbackTimeOptions = new LinkedHashMap<>();
        Integer waitObject = null;

        // Display push back at the end of the line if we have that information
        if(jalleVexQueue.userWaitInfo != null && jalleVexQueue.waitInfo != null){
            String peopleInLineFormattedAhead= jalleVexQueue.userWaitInfo.peopleInLine;
            String peopleInLineFormattedEnd = jalleVexQueue.waitInfo.peopleInLine;
            // This is the same last-in-line test as atTheEndOfTheQueue. A user at the end gets a
            // toast and no dialog.
            if(peopleInLineFormattedAhead!= null && peopleInLineFormattedEnd!= null && Integer.valueOf(peopleInLineFormattedAhead)+1 == Integer.valueOf(peopleInLineFormattedEnd)){
                // the user is at the last position in line
                Toast pushBackFailedToast=Toast.makeText(context,context.getString(R.string.push_back_at_the_end),Toast.LENGTH_LONG);
                pushBackFailedToast.show();
                return;
            }
            // This is the gap between the end-of-line wait and the user's own wait, and the labels
            // treat it as minutes. Example: 50 - 12 = 38 gives the options 5, 15, 30 and "end of
            // the line 38".
            waitObject = jalleVexQueue.waitInfo.wTime.duration - jalleVexQueue.userWaitInfo.wTime.duration;

            // The comparisons are strict, so a fixed option never shares a key with the
            // end-of-line entry. With a gap of exactly 30, the options are 5, 15 and an
            // end-of-line entry keyed 30.
            if(waitObject > 5)
                pushbackTimeOptions.put(5, "5 " + context.getString(R.string.push_back_minutes));
            if(waitObject > 15)
                pushbackTimeOptions.put(15, "15 " + context.getString(R.string.push_back_minutes));
            if(waitObject > 30)
                pushbackTimeOptions.put(30, "30 " + context.getString(R.string.push_back_minutes));
            if (waitObject > 60)
                pushbackTimeOptions.put(60, "1 " + context.getString(R.string.push_back_hour));
            // Example: a gap of 135 gives hours 2 and minutes 15, so the label reads "2 hours, 15
            // minutes". A gap of 61 to 119 takes the singular "1 hour" branch.
            if (waitObject > 60){
                int hours = waitObject / 60;
                int minutes = waitObject % 60;
                if(hours > 1)
                    pushbackTimeOptions.put(waitObject, context.getString(R.string.push_back_end_of_the_line) + " " + hours + " " + context.getString(R.string.push_back_hours) + ", " + minutes + " " + context.getString(R.string.push_back_minutes));
                else
                    pushbackTimeOptions.put(waitObject, context.getString(R.string.push_back_end_of_the_line) + " 1 " + context.getString(R.string.push_back_hour) + ", " + minutes + " " + context.getString(R.string.push_back_minutes));
            }
            else{
                // A gap of zero or less still offers one option, an end-of-line push back of 1
                // minute.
                if(waitObject < 1){
                    pushbackTimeOptions.put(1, context.getString(R.string.push_back_end_of_the_line) + " 1 " + context.getString(R.string.push_back_minute));
                }else
                    pushbackTimeOptions.put(waitObject, context.getString(R.string.push_back_end_of_the_line) + " " + waitObject + " " + context.getString(R.string.push_back_minutes));
            }
        }
        else{
            // Default options when the wait info is missing
            pushbackTimeOptions.put(5, "5 " + context.getString(R.string.push_back_minutes));
            pushbackTimeOptions.put(15, "15 " + context.getString(R.string.push_back_minutes));
            pushbackTimeOptions.put(30, "30 " + context.getString(R.string.push_back_minutes));
            pushbackTimeOptions.put(60, "1 " + context.getString(R.string.push_back_hour));
        }

        // Labels are copied in the LinkedHashMap's insertion order, so index i in options matches
        // the i-th key.
        CharSequence[] options = new CharSequence[pushbackTimeOptions.size()];

        int i = 0;
        int selectedOption = 0;
        // The loop ends on index 1 when there are two or more options, or on index 0 when there is
        // only one. pushbackTime is set to match, because the preselected item does not fire the
        // click listener.
        for(Map.Entry<Integer, String> e : pushbackTimeOptions.entrySet()){
            // Select second option by default
            if(i <= 1){
                selectedOption = i;
                setPushbackTime(e.getKey());
            }
            options[i] = e.getValue();
            i++;
        }
        // This is null when the wait info was missing.
        final Integer waitObjectFinal = waitObject;
        // Cancel has no listener, so it only closes the dialog and nothing is sent.
        new AlertDialog.Builder(context)
                .setTitle(R.string.push_back_message)
                .setSingleChoiceItems(options, selectedOption, new PushBackTimeClickListener(this,options,pushbackTimeOptions))
                .setPositiveButton(R.string.push_back, new PushBackConfirmListener(this,jalleVexQueue,context))
                .setNeutralButton(R.string.push_back_other, new PushBackTimeDialogListener(this,context,waitObjectFinal,jalleVexQueue))
                .setNegativeButton(R.string.queued_cancel, null)
                .show();
    }

    /**
     * This expects showPushbackDialog to have set pushBackReceiver first. Otherwise the forward
     * below throws a NullPointerException.
     */
    @Override
    public void onPushedBack(String result) {
        CustomLog.i(TAG, "Received response to pushing myself back");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        pushBackReceiver.onPushedBack(result);
    }

    /**
     * Set the time applied on next pushbacks
     * @param minutes
     */
    public void setPushbackTime(int minutes){
        // There is no range check; the value is stored as given.
        CustomLog.i(TAG, "Setting pushback time: " + minutes + " minutes");
        this.pushbackTime = minutes;
    }
}
