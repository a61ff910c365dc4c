/*
 * Dialog button handler that ignores the button index and closes the screen by finishing the
 * ScheduleListActivity's wrapped activity.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final ScheduleListActivity activity;

    FinishDialogListener(final ScheduleListActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.activity.finish();
    }
}
