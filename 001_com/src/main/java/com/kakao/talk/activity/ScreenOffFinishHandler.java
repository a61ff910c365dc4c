/*
 * Closes the transparent popup when the screen-off notification arrives. It reaches the popup
 * through the registration task that created it.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ScreenOffFinishHandler extends NotificationHandlerBase {
    final ScreenOffRegistrationTask screenOffTask;

    ScreenOffFinishHandler(ScreenOffRegistrationTask task) {
        screenOffTask = task;
    }

    @Override
    public final void onMessage(Message msg) {
        screenOffTask.activity.finish();
    }
}
