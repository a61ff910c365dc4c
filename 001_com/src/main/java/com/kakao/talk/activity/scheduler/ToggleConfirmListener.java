/*
 * OK button of ScheduleToggleCallback's success dialog. It finishes the ScheduleListActivity's
 * wrapped activity and closes the screen.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class ToggleConfirmListener implements DialogInterface.OnClickListener {
    final ScheduleToggleCallback callback;

    ToggleConfirmListener(final ScheduleToggleCallback callback) {
        this.callback = callback;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.callback.activity.activity.finish();
    }
}
