/*
 * Closes the transparent popup when the user-present notification it registers for in onCreate
 * arrives; the message itself is ignored.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class UserPresentFinishHandler extends NotificationHandlerBase {
    final TransparentMessageActivity activity;

    UserPresentFinishHandler(TransparentMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message msg) {
        activity.finish();
    }
}
