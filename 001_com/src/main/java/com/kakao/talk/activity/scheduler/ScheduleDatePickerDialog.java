/*
 * Date picker dialog that retitles itself with the formatted date whenever the picked date
 * changes.
 */
package com.kakao.talk.activity.scheduler;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

final class ScheduleDatePickerDialog
extends DatePickerDialog {
    final ScheduleRegisterActivity activity;

    public ScheduleDatePickerDialog(ScheduleRegisterActivity activity, Context context, DatePickerDialog.OnDateSetListener onDateSetListener, int year, int monthOfYear, int dayOfMonth) {
        super(context, onDateSetListener, year, monthOfYear, dayOfMonth);
        this.activity = activity;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Year, month and day are set on a current-time Calendar, so the time of day stays at now
        // before it is formatted into the title.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        this.setTitle(ScheduleDateFormatter.formatDateTimeUpper(this.getContext(), calendar.getTimeInMillis()));
    }
}
