/*
 * Dialog button handler with an empty body. A button wired to it does nothing beyond the dialog's
 * own default dismissal.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final ScheduleListActivity activity;

    NoOpClickListener(final ScheduleListActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
