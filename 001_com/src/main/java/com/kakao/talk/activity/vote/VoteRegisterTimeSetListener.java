/*
 * Applies a picked time to the activity's deadline. The hour and minute are set, the full deadline
 * is formatted with VoteHelper's flags, and the upper-cased text goes on the time button.
 */
package com.kakao.talk.activity.vote;

import android.app.TimePickerDialog;
import android.text.format.DateUtils;
import android.widget.TimePicker;

import java.util.Calendar;

final class VoteRegisterTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final VoteRegisterActivity activity;
    VoteRegisterTimeSetListener(VoteRegisterActivity activity) { this.activity = activity; }
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.deadline.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.deadline.set(Calendar.MINUTE, minute);

        // Read after both fields are set, so the text shows the new time together with the
        // existing date.
        long millis = activity.deadline.getTimeInMillis();
        int flags = VoteHelper.getDateFormatFlags(activity.getApplicationContext());

        String deadlineStr = DateUtils.formatDateTime(activity.getApplicationContext(), millis, flags);
        activity.timeButton.setText(deadlineStr.toUpperCase());
    }
}
