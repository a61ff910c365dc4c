/*
 * Stop callback that the voice player registers on the shared AudioPlayer; it redraws the bubble
 * only while that player's position still matches this message.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class PlaybackStateHandler extends Handler {
    final VoiceMessagePlayer owner;

    PlaybackStateHandler(final VoiceMessagePlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (owner.voicePlayer.getPosition() == owner.messageId) {
            owner.updateView();
        }
    }
}
