/*
 * Completion callback on the shared AudioPlayer; unlike the stop callback, it redraws the bubble
 * without checking which message is playing.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final VoiceMessagePlayer owner;

    RefreshHandler(final VoiceMessagePlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.updateView();
    }
}
