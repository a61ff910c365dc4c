/*
 * OK button of the error dialog from CalendarEventCallback. It dismisses the dialog, then reloads
 * the schedule list on the callback's ScheduleListActivity.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final CalendarEventCallback callback;

    RetryClickListener(final CalendarEventCallback callback) {
        this.callback = callback;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        this.callback.activity.loadSchedules();
    }
}
