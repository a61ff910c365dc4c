/*
 * Positive button of the date-change confirmation; it passes the picker, year, month and day that
 * onDateSet stored into parent.updateDate.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class DateConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DatePickerListener parent;

    DateConfirmListener(DatePickerListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        parent.updateDate(parent.picker, parent.year, parent.month, parent.day);
    }
}
