package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

/**
 * Cancel button of the date confirmation. The held date is dropped and the schedule stays
 * unchanged.
 */
final class DateCancelListener implements android.content.DialogInterface.OnClickListener {
    final DatePickerListener parent;

    DateCancelListener(DatePickerListener datePickerListener1) {
        super();
        parent = datePickerListener1;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
