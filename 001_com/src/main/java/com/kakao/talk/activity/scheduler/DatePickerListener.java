/*
 * Receives dates from a DatePickerDialog and moves them into the activity's startCalendar, first
 * testing each candidate with isFuture on endCalendar as a scratch copy. onDateSet stores the
 * picker and values in fields and rejects years outside 1 to 2039. In modify mode with totalCount
 * above zero, a changed date asks for confirmation, and DateConfirmListener later replays the
 * stored values into updateDate. Rejected dates reset the picker to startCalendar's date and show
 * a toast.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.text.format.DateUtils;
import android.widget.DatePicker;
import java.util.Calendar;

final class DatePickerListener implements android.app.DatePickerDialog.OnDateSetListener {
    final ScheduleRegisterActivity activity;
    DatePicker picker;
    int year;
    int month;
    int day;

    DatePickerListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Tries the date on endCalendar first, and copies it into startCalendar only if isFuture
     * accepts it.
     */
    public final void updateDate(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
        // Repeats the year bound from onDateSet, so a year of 2040 or 0 is turned back whichever
        // path reaches here.
        if (selectedYear > 2039 || selectedYear <= 0) {
            datepicker.updateDate(activity.startCalendar.get(Calendar.YEAR), activity.startCalendar.get(Calendar.MONTH), activity.startCalendar.get(Calendar.DAY_OF_MONTH));
            activity.showToast(R.string.date_picker_update_date);
            return;
        }
        // Only year, month (zero-based, as Calendar and DatePicker use) and day change, so the
        // isFuture test uses whatever time of day endCalendar already holds.
        activity.endCalendar.set(Calendar.YEAR, selectedYear);
        activity.endCalendar.set(Calendar.MONTH, selectedMonth);
        activity.endCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        if (ScheduleRegisterActivity.isFuture(activity.endCalendar.getTimeInMillis())) {
            activity.startCalendar.set(Calendar.YEAR, selectedYear);
            activity.startCalendar.set(Calendar.MONTH, selectedMonth);
            activity.startCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            // The label is built from startCalendar after the copy, so it shows the accepted date.
            String dateText = DateUtils.formatDateTime(activity.getApplicationContext(), activity.startCalendar.getTimeInMillis(), 98326);
            activity.startDateButton.setText(dateText.toString());
            return;
        } else {
            // Restores endCalendar's date from startCalendar so the scratch copy matches the last
            // accepted date again.
            activity.endCalendar.set(Calendar.YEAR, activity.startCalendar.get(Calendar.YEAR));
            activity.endCalendar.set(Calendar.MONTH, activity.startCalendar.get(Calendar.MONTH));
            activity.endCalendar.set(Calendar.DAY_OF_MONTH, activity.startCalendar.get(Calendar.DAY_OF_MONTH));
            datepicker.updateDate(activity.startCalendar.get(Calendar.YEAR), activity.startCalendar.get(Calendar.MONTH), activity.startCalendar.get(Calendar.DAY_OF_MONTH));
            activity.showToast(R.string.submit_click_show_toast);
            return;
        }
    }

    public final void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
        // Stored before any check so DateConfirmListener can replay them after the dialog.
        picker = datepicker;
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;
        if (selectedYear > 2039 || selectedYear <= 0) {
            datepicker.updateDate(activity.startCalendar.get(Calendar.YEAR), activity.startCalendar.get(Calendar.MONTH), activity.startCalendar.get(Calendar.DAY_OF_MONTH));
            activity.showToast(R.string.date_picker_update_date);
            return;
        }
        // Picking the same day startCalendar already holds skips the dialog, even in modify mode.
        if (activity.isModifyMode() && activity.totalCount > 0 && (activity.startCalendar.get(Calendar.YEAR) != selectedYear || activity.startCalendar.get(Calendar.MONTH) != selectedMonth || activity.startCalendar.get(Calendar.DAY_OF_MONTH) != selectedDay)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.activity);
            builder.setMessage(R.string.time_picker_on_time_set);
            builder.setPositiveButton(R.string.location_settings_on_create_dialog, new DateConfirmListener(this));
            builder.setNegativeButton(R.string.phone_number_show_confirm_dialog, new DateCancelListener(this));
            builder.show();
            return;
        } else {
            updateDate(picker, year, month, day);
            return;
        }
    }
}
