/*
 * Negative button of the date-change confirmation from DatePickerListener; its empty onClick skips
 * updateDate, so both calendars and the date button keep their values.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class DateCancelListener implements android.content.DialogInterface.OnClickListener {
    final DatePickerListener parent;

    DateCancelListener(DatePickerListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
