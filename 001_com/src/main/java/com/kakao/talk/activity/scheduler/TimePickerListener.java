/*
 * Moves times chosen in a TimePickerDialog into the activity's startCalendar, first testing each
 * candidate on endCalendar with isFuture. onTimeSet saves the picker and values in fields. In
 * modify mode with totalCount above zero, a changed time needs confirmation, after which
 * TimeConfirmListener calls updateTime with the saved values. A rejected time puts the picker and
 * endCalendar back to startCalendar's time and shows a toast.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.text.format.DateUtils;
import android.widget.TimePicker;
import java.util.Calendar;

final class TimePickerListener implements android.app.TimePickerDialog.OnTimeSetListener {
    final ScheduleRegisterActivity activity;
    /**
     * Set by onTimeSet on every call, before any check, and read back by TimeConfirmListener.
     */
    TimePicker picker;
    int hour;
    int minute;

    TimePickerListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Tries the hour (0 to 23) and minute on endCalendar, and copies them into startCalendar only
     * if isFuture accepts.
     */
    public final void updateTime(TimePicker timepicker, int selectedHour, int selectedMinute) {
        // Only hour and minute change, so the future check uses whatever date endCalendar already
        // holds.
        activity.endCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        activity.endCalendar.set(Calendar.MINUTE, selectedMinute);
        if (ScheduleRegisterActivity.isFuture(activity.endCalendar.getTimeInMillis())) {
            activity.startCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            activity.startCalendar.set(Calendar.MINUTE, selectedMinute);
            // The label uses the flags from ScheduleDateFormatter.getDateFormatFlags for the
            // application context.
            String timeText = DateUtils.formatDateTime(activity.getApplicationContext(), activity.startCalendar.getTimeInMillis(), ScheduleDateFormatter.getDateFormatFlags(activity.getApplicationContext()));
            // The formatted time is upper-cased before display, then timeChanged is set after the
            // label is set.
            activity.startTimeButton.setText(timeText.toUpperCase());
            activity.timeChanged = true;
            return;
        } else {
            // Resets the picker and then endCalendar to startCalendar's hour and minute, undoing
            // the trial.
            timepicker.setCurrentHour(activity.startCalendar.get(Calendar.HOUR_OF_DAY));
            timepicker.setCurrentMinute(activity.startCalendar.get(Calendar.MINUTE));
            activity.endCalendar.set(Calendar.HOUR_OF_DAY, activity.startCalendar.get(Calendar.HOUR_OF_DAY));
            activity.endCalendar.set(Calendar.MINUTE, activity.startCalendar.get(Calendar.MINUTE));
            activity.showToast(R.string.submit_click_show_toast);
            return;
        }
    }

    public final void onTimeSet(TimePicker timepicker, int selectedHour, int selectedMinute) {
        picker = timepicker;
        hour = selectedHour;
        minute = selectedMinute;
        // If startCalendar holds 10:15 and 10:15 is picked, no dialog appears; 10:20 asks first.
        if (activity.isModifyMode() && activity.totalCount > 0 && (activity.startCalendar.get(Calendar.HOUR_OF_DAY) != selectedHour || activity.startCalendar.get(Calendar.MINUTE) != selectedMinute)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.activity);
            builder.setMessage(R.string.time_picker_on_time_set);
            builder.setPositiveButton(R.string.location_settings_on_create_dialog, new TimeConfirmListener(this));
            builder.setNegativeButton(R.string.phone_number_show_confirm_dialog, new TimeCancelListener(this));
            builder.show();
            return;
        } else {
            updateTime(picker, hour, minute);
            return;
        }
    }
}
