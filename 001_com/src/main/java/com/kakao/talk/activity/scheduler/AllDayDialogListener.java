/*
 * Positive-button handler of AllDayClickListener's dialog; its onClick has no body, so confirming
 * leaves the all-day checkbox unchanged and the dialog just closes.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class AllDayDialogListener implements android.content.DialogInterface.OnClickListener {
    final AllDayClickListener parent;

    AllDayDialogListener(AllDayClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
