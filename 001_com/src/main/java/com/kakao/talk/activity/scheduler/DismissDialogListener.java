/*
 * Dialog button handler bound to the activity whose onClick has no body; a button given it only
 * closes the dialog, as AlertDialog does by default.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final ScheduleRegisterActivity activity;

    DismissDialogListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
