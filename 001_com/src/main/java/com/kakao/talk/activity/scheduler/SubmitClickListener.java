/*
 * Validates and sends the schedule form when save is pressed. With a non-empty title it rebuilds
 * startCalendar in the chosen time zone and stores start seconds, alarm seconds and an all-day
 * flag as strings on the activity. Both the start and the alarm must lie in the future. It then
 * creates a chat room first, registers directly, or sends a modification, depending on mode and on
 * whether scheduleId is positive.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.view.View;

import com.kakao.talk.url.ApiClient;

import java.util.Calendar;
import java.util.TimeZone;

final class SubmitClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    SubmitClickListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An empty title makes the click do nothing, matching TitleTextWatcher, which disables
        // save for empty text.
        if (activity.titleEdit.getText().length() > 0) {
            int year = activity.startCalendar.get(Calendar.YEAR);
            int month = activity.startCalendar.get(Calendar.MONTH);
            int day = activity.startCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = activity.startCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = activity.startCalendar.get(Calendar.MINUTE);
            activity.startCalendar.setTimeZone(TimeZone.getTimeZone(activity.timeZoneId));
            // Setting the same fields after setTimeZone keeps the entered clock time but moves the
            // instant: 9:30 stays 9:30 in the chosen zone. Seconds become 0, and milliseconds are
            // left as they were.
            activity.startCalendar.set(year, month, day, hour, minute, 0);
            // Start time in whole seconds: 1,234,567 ms becomes "1234".
            activity.originalLocation = Long.toString(activity.startCalendar.getTimeInMillis() / 1000L);
            // The flag is "1" for an all-day schedule and "0" otherwise.
            activity.originalTimeZone = "1";
            if (!activity.allDayCheckBox.isChecked()) {
                activity.originalTimeZone = "0";
            }
            // On failure the calendar goes back to the device's zone with the same fields, so it
            // again holds what was entered; the strings stored above stay overwritten.
            if (!ScheduleRegisterActivity.isFuture(activity.startCalendar.getTimeInMillis())) {
                activity.startCalendar.setTimeZone(TimeZone.getTimeZone(android.text.format.Time.getCurrentTimezone()));
                activity.startCalendar.set(year, month, day, hour, minute, 0);
                activity.showToast(R.string.submit_click_show_toast);
                return;
            }
            activity.originalMemo = "0";
            // With alarmMinutes 0 or less the alarm string stays "0" and no alarm check runs;
            // otherwise the instant from ScheduleDateFormatter.getMillisBefore is stored in
            // seconds and must also be in the future.
            if (activity.alarmMinutes > 0) {
                activity.originalMemo = Long.toString(ScheduleDateFormatter.getMillisBefore(activity.startCalendar, activity.alarmMinutes) / 1000L);
                if (!ScheduleRegisterActivity.isFuture(ScheduleDateFormatter.getMillisBefore(activity.startCalendar, activity.alarmMinutes))) {
                    activity.startCalendar.setTimeZone(TimeZone.getTimeZone(android.text.format.Time.getCurrentTimezone()));
                    activity.startCalendar.set(year, month, day, hour, minute, 0);
                    activity.showToast(R.string.submit_click_show_toast_2);
                    return;
                }
            }
            if (activity.isRegisterMode() && activity.scheduleId <= 0L) {
                ApiClient.createChatRoom(new SubmitCallback(this), activity.scheduleIds);
                return;
            }
            // There is already an id, so requestRegister is called directly with the stored start,
            // alarm and all-day values.
            if (activity.isRegisterMode() && activity.scheduleId > 0L) {
                String id = String.valueOf(activity.scheduleId);
                activity.titleEdit.getText().toString();
                activity.memoEdit.getText().toString();
                activity.locationEdit.getText().toString();
                activity.timeZoneId.toString();
                activity.requestRegister(id, activity.originalLocation.toString(), activity.originalMemo.toString(), activity.originalTimeZone.toString());
                return;
            }
            // Modify mode also passes the event id, through requestModify. If no branch matches, the
            // click does nothing.
            if (activity.isModifyMode() && activity.scheduleId > 0L) {
                // eventId is sent as a decimal string next to the schedule id.
                String eventIdText = Long.toString(activity.eventId);
                String id = String.valueOf(activity.scheduleId);
                activity.titleEdit.getText().toString();
                activity.memoEdit.getText().toString();
                activity.locationEdit.getText().toString();
                activity.timeZoneId.toString();
                activity.requestModify(id, eventIdText, activity.originalLocation.toString(), activity.originalMemo.toString(), activity.originalTimeZone.toString());
                return;
            }
        }
    }
}
