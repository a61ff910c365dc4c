/*
 * Time picker for the deadline that snaps the minute to a multiple of five whenever the time
 * changes.
 */
package com.kakao.talk.activity.vote;

import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.widget.TimePicker;

final class VoteRegisterTimePickerDialog extends TimePickerDialog {
    private final VoteRegisterActivity activity;
    /**
     * True while this dialog sets the minute itself, so the change that setCurrentMinute reports
     * back is not adjusted a second time.
     */
    private boolean adjustingMinute = false;

    public VoteRegisterTimePickerDialog(VoteRegisterActivity activity, Context context, OnTimeSetListener callBack, int hour, int minute, boolean is24HourView) {
        super(context, callBack, hour, minute, is24HourView);
        this.activity = activity;
    }

    @Override
    public final void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        super.onTimeChanged(timePicker, hour, minute);

        if (!adjustingMinute) {
            if (minute % 5 != 0) {
                // Only a minute one past a multiple of five rounds up. For example, 21 becomes 25,
                // while 22, 23 and 24 become 20, and 56 becomes 60, which wraps to 0.
                int roundUp = minute == minute - minute % 5 + 1 ? 5 : 0;
                minute = (minute - minute % 5) + roundUp;

                if (minute == 60) minute = 0;
            }
            adjustingMinute = true;
            timePicker.setCurrentMinute(minute);
            adjustingMinute = false;
        }
    }
}
