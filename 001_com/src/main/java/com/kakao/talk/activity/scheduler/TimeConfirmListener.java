/*
 * Positive button of the time-change confirmation; it passes the picker, hour and minute that
 * onTimeSet stored on the parent into parent.updateTime.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class TimeConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TimePickerListener parent;

    TimeConfirmListener(TimePickerListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        parent.updateTime(parent.picker, parent.hour, parent.minute);
    }
}
