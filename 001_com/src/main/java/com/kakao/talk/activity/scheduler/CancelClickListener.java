/*
 * Negative button of the add-to-calendar prompt: it only dismisses the dialog, and no calendar
 * intent is sent.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final CalendarEventCallback callback;

    CancelClickListener(final CalendarEventCallback callback) {
        this.callback = callback;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
