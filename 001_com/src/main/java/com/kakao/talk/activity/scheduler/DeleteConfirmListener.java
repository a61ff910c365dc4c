/*
 * OK button of ScheduleDeleteCallback's success dialog. Pressing it finishes the activity wrapped
 * by the ScheduleListActivity, which closes the screen.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ScheduleDeleteCallback callback;

    DeleteConfirmListener(final ScheduleDeleteCallback callback) {
        this.callback = callback;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.callback.activity.activity.finish();
    }
}
