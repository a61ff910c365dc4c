/*
 * Runs 700 ms after the popup is created. It acquires the proximity wake lock and, unless the
 * popup has already finished, registers for screen-off so that turning the screen off closes the
 * popup.
 */
package com.kakao.talk.activity;

import com.kakao.talk.util.WakeLockManager;

final class ScreenOffRegistrationTask implements Runnable {
    final TransparentMessageActivity activity;

    ScreenOffRegistrationTask(TransparentMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WakeLockManager.getInstance().acquireProximity();

        // Skips registering on a popup that finished during the delay.
        if (!activity.alreadyFinished) {
            activity.broadcastManager.register("ScreenReceiver.NOTIFICATION_SCREEN_OFF",
                    new ScreenOffFinishHandler(this));
        }
    }
}
