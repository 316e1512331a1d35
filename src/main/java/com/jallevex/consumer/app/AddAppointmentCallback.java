package com.jallevex.consumer.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the add-appointment reply. On success with a reminder interval it schedules a reminder
 * alarm and saves the appointment, and the receiver is told in every case.
 */
public final class AddAppointmentCallback implements Callback<AppointmentService.Appointment> {

    public final long queueId;
    public final String serverUrl;
    public final AppointmentService.AddAppointmentEventReceiver receiver;

    public AddAppointmentCallback(long queueId, String serverUrl, AppointmentService.AddAppointmentEventReceiver receiver) {
        this.queueId = queueId;
        this.serverUrl = serverUrl;
        this.receiver = receiver;
    }

    @Override
    public void onFailure(Call<AppointmentService.Appointment> call, Throwable t) {
        CustomLog.e("AppointmentService", "Retrofit add appointment for " + queueId + " on server " + serverUrl + " failed");
        if (receiver != null) {
            // Failure passes a null appointment and the throwable text as the error.
            receiver.onAppointmentAdded(serverUrl, null, t.toString());
        }
    }

    @Override
    public void onResponse(Call<AppointmentService.Appointment> call, Response<AppointmentService.Appointment> response) {
        CustomLog.i("AppointmentService", "Successfully added appointment for " + queueId + " from " + serverUrl);

        // Get the appointment from the response
        AppointmentService.Appointment appointment = response.body();

        // An error status carries no appointment; the receiver gets the status as the error.
        if (appointment == null) {
            if (receiver != null) {
                receiver.onAppointmentAdded(serverUrl, null, "HTTP " + response.code() + " " + response.message());
            }
            return;
        }

        // A root cause means the server rejected the request, so nothing is scheduled or saved;
        // the receiver still gets rootCauseType as the error.
        if (appointment.rootCauseType != null) {
            if (appointment.rootCauseType.equals("AppointmentAlreadyScheduledException")) {
                // Already scheduled appointment warning
                CustomLog.e("AppointmentService", "Appointment already scheduled exception");
            }
        } else if (appointment.reminderInterval != null) {
            Calendar schedule = appointment.getScheduledCalendar();
            // The reminder time is the scheduled time minus the interval, e.g. 2 "hrs" before
            // 14:00 gives 12:00. Any other unit leaves the scheduled time unchanged.
            if (appointment.reminderInterval.units.equals("hrs")) {
                schedule.add(Calendar.HOUR, -appointment.reminderInterval.duration);
            } else if (appointment.reminderInterval.units.equals("days")) {
                schedule.add(Calendar.DATE, -appointment.reminderInterval.duration);
            } else if (appointment.reminderInterval.units.equals("mins")) {
                schedule.add(Calendar.MINUTE, -appointment.reminderInterval.duration);
            }
            Calendar date = Calendar.getInstance();

            // A reminder time already past gets no alarm, but the appointment is still saved.
            if (date.getTimeInMillis() < schedule.getTimeInMillis()) {
                // Reminder time is in the future, so schedule an alarm to go off at the
                // appropriate time
                Context context = JalleVexApplication.getContext();

                // Create an intent which will be triggered by the alarm
                Intent intent = new Intent(context, AppointmentService.AlarmReceiver.class);

                // Add queue ID to the intent
                intent.putExtra("queueID", appointment.queueId);

                JalleVexQueue queue = Constant.getQueue(appointment.queueId);
                // Add queue description to the intent
                if (queue != null) {
                    intent.putExtra("queueDescription", queue.getDescription());
                } else {
                    intent.putExtra("queueDescription", "");
                }

                // Format of appointment date and time
                SimpleDateFormat sdf;

                // The date text uses the queue's time zone, or the device zone when the queue is
                // unknown.
                TimeZone timeZone;
                if (queue != null) {
                    timeZone = TimeZone.getTimeZone(queue.timeZone);
                } else {
                    timeZone = TimeZone.getDefault();
                }

                // In the US locale an ordinal suffix is added; it sits in quotes so
                // SimpleDateFormat prints it and the comma literally.
                if (Locale.getDefault().equals(Locale.US)) {
                    int day = appointment.getScheduledCalendar().get(Calendar.DAY_OF_MONTH);
                    String dayOfMonthSuffix = Constant.getDayOfMonthSuffix(day);
                    sdf = new SimpleDateFormat("MMMM d'" + dayOfMonthSuffix + ",' yyyy, h:mm a", Locale.getDefault());
                } else {
                    sdf = new SimpleDateFormat("MMMM d, yyyy, h:mm a", Locale.getDefault());
                }
                sdf.setTimeZone(timeZone);

                intent.putExtra("date_time", sdf.format(appointment.getScheduledCalendar().getTime()));

                // Create a pending intent to start the alarm at a certain time
                int appointmentAlarmIntentID = JalleVexUser.getAppointmentAlarmIntentID(appointment.id);
                // The request code is per appointment, so each appointment gets its own alarm. API
                // 31+ requires a mutability flag; on every API, FLAG_UPDATE_CURRENT replaces the
                // extras of a matching intent.
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= 31) {
                    pendingIntent = PendingIntent.getBroadcast(context, appointmentAlarmIntentID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, appointmentAlarmIntentID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }


                // Get the AlarmManager service
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP fires at wall-clock time and wakes the device. set() may deliver
                // inexactly on newer APIs.
                alarmManager.set(AlarmManager.RTC_WAKEUP, schedule.getTimeInMillis(), pendingIntent);
            }

            // Send event
            JalleVexApplication.sendEvent("ScheduleAppointment", Long.toString(appointment.queueId));

            // Save the appointment
            JalleVexUser.saveAppointment(appointment);
        }

        // Called even when rootCauseType is set, which is then passed as the error; it is null on
        // success.
        if (receiver != null) {
            receiver.onAppointmentAdded(serverUrl, appointment, appointment.rootCauseType);
        }
    }
}
