/*
 * Runs the given task on any dialog button click, whichever button was pressed, and does nothing
 * when the task is null; it behaves the same as RunnableOnClickListener.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class RunnableOnClickListenerAlt implements DialogInterface.OnClickListener {
    final Runnable action;
    final NotificationHelper owner;

    RunnableOnClickListenerAlt(NotificationHelper notificationHelper, Runnable task) {
        this.owner = notificationHelper;
        this.action = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.action != null) {
            this.action.run();
        }
    }
}
