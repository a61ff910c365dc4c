/*
 * Applies a picked date to the activity's deadline. A year above 2039, or at most 0, is refused:
 * the picker moves back to the deadline's date and a toast explains. Any other date sets the
 * deadline's year, month and day and shows the formatted deadline on the date button.
 */
package com.kakao.talk.activity.vote;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.kakao.talk.R;

import java.util.Calendar;

final class VoteRegisterDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final VoteRegisterActivity activity;
    VoteRegisterDateSetListener(VoteRegisterActivity activity) { this.activity = activity; }

    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 2039 is accepted and 2040 is refused. The deadline keeps its hour and minute in both
        // cases.
        if (year > 2039 || year <= 0) {
            // Moving the picker back keeps it showing the stored deadline, which the refusal
            // leaves unchanged.
            view.updateDate(activity.deadline.get(Calendar.YEAR), activity.deadline.get(Calendar.MONTH), activity.deadline.get(Calendar.DAY_OF_MONTH));
            VoteRegisterActivity.showTopToast(activity, R.string.error_message_for_too_long_deadline);
        } else if (year > 2039 || year <= 0) {
            view.updateDate(activity.deadline.get(Calendar.YEAR), activity.deadline.get(Calendar.MONTH), activity.deadline.get(Calendar.DAY_OF_MONTH));
            VoteRegisterActivity.showTopToast(activity, R.string.error_message_for_too_long_deadline);
        } else {
            activity.deadline.set(Calendar.YEAR, year);
            activity.deadline.set(Calendar.MONTH, monthOfYear);
            activity.deadline.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String deadlineStr = VoteHelper.formatDateTime(activity.getApplicationContext(), activity.deadline);

            activity.dateButton.setText(deadlineStr.toString());
        }
    }
}
