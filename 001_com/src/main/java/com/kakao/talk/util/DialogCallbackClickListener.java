/*
 * Dialog button handler that runs an optional Runnable; unlike the other click listeners here, it
 * does not cancel the dialog, and a null callback makes the click do nothing.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class DialogCallbackClickListener implements DialogInterface.OnClickListener {
    final Runnable callback;

    final NotificationHelper helper;

    DialogCallbackClickListener(NotificationHelper notificationHelper, Runnable runnable) {
        this.helper = notificationHelper;
        this.callback = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
