/*
 * Negative button of the time-change confirmation from TimePickerListener; its empty onClick skips
 * updateTime, so both calendars and the time button keep their values.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class TimeCancelListener implements android.content.DialogInterface.OnClickListener {
    final TimePickerListener parent;

    TimeCancelListener(TimePickerListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
