/*
 * Closes the transparent popup whenever the NOTIFICATION_FINISH_TRANSPARENTPOPUP notification it
 * is registered for arrives, ignoring the message.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class FinishNotificationHandler extends NotificationHandlerBase {
    final TransparentMessageActivity activity;

    FinishNotificationHandler(TransparentMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message msg) {
        activity.finish();
    }
}
