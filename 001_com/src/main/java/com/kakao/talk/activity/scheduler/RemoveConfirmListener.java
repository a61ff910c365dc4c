/*
 * OK button of ScheduleRemoveCallback's success dialog. It finishes the ScheduleListActivity's
 * wrapped activity.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final ScheduleRemoveCallback callback;

    RemoveConfirmListener(final ScheduleRemoveCallback callback) {
        this.callback = callback;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.callback.activity.activity.finish();
    }
}
