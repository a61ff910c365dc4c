/*
 * Date picker for the deadline whose title shows the date being picked.
 * VoteHelper.formatDateTimeUpper formats the title again each time the date changes.
 */
package com.kakao.talk.activity.vote;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

final class VoteRegisterDatePickerDialog extends DatePickerDialog {
    private final VoteRegisterActivity activity;

    public VoteRegisterDatePickerDialog(VoteRegisterActivity activity, Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.activity = activity;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int month, int day) {
        // Starts from the current moment and replaces only the year, month and day, so the title
        // uses the current time of day.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        final long millis = cal.getTimeInMillis();
        setTitle(VoteHelper.formatDateTimeUpper(getContext(), millis));
    }
}
