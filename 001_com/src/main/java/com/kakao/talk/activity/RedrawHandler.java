/*
 * Repaints the transparent popup from its static message fields whenever the PUSH_SOUND_URI
 * notification it is registered for arrives.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class RedrawHandler extends NotificationHandlerBase {
    final TransparentMessageActivity activity;

    RedrawHandler(TransparentMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message msg) {
        activity.redraw();
    }
}
