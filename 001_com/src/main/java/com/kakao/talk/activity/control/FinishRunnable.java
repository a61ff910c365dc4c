/*
 * Cancel action of the VoIP confirm dialog: it finishes the notification activity without
 * dispatching anything.
 */
package com.kakao.talk.activity.control;

final class FinishRunnable implements Runnable {
    final NotificationControlActivity activity;

    FinishRunnable(NotificationControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
