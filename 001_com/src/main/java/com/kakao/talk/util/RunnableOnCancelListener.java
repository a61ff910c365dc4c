/*
 * Runs the given task when the dialog is cancelled, and does nothing if the task is null.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class RunnableOnCancelListener implements DialogInterface.OnCancelListener {
    final Runnable action;
    final NotificationHelper owner;

    RunnableOnCancelListener(NotificationHelper notificationHelper, Runnable task) {
        this.owner = notificationHelper;
        this.action = task;
    }

    public final void onCancel(DialogInterface dialog) {
        if (this.action != null) {
            this.action.run();
        }
    }
}
