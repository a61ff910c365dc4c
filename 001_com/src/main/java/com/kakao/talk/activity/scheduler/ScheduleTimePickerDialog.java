/*
 * Time picker dialog that snaps every minute change onto a five-minute step.
 */
package com.kakao.talk.activity.scheduler;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

final class ScheduleTimePickerDialog
extends TimePickerDialog {
    final ScheduleRegisterActivity activity;
    /**
     * This is set while the dialog writes the minute back, so any onTimeChanged raised by that
     * write returns early instead of snapping again.
     */
    private boolean adjustingMinute = false;

    public ScheduleTimePickerDialog(ScheduleRegisterActivity activity, Context context, TimePickerDialog.OnTimeSetListener onTimeSetListener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, onTimeSetListener, hourOfDay, minute, is24HourView);
        this.activity = activity;
    }

    @Override
    public final void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        super.onTimeChanged(timePicker, hourOfDay, minute);
        if (this.adjustingMinute) return;
        // snap to five-minute steps: one past a step moves up to the next step, anything else falls back
        if (minute % 5 != 0) {
            int roundedMinute = minute - minute % 5;
            int step;
            // Examples: 11 gives 10 + 5 = 15, 14 gives 10, and 56 gives 55 + 5 = 60, which wraps
            // to 0 while the hour is left as it is.
            if (minute == roundedMinute + 1) {
                step = 5;
            } else {
                step = 0;
            }
            minute = roundedMinute + step;
            if (minute == 60) {
                minute = 0;
            }
        }
        this.adjustingMinute = true;
        timePicker.setCurrentMinute(minute);
        this.adjustingMinute = false;
    }
}
