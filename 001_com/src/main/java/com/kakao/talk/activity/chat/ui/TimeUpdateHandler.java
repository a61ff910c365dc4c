/*
 * Progress callback on the shared AudioPlayer: message.what carries seconds, shown as
 * minutes:seconds (75 becomes "1:15"), but only while the player is on this message.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class TimeUpdateHandler extends Handler {
    final VoiceMessagePlayer owner;

    TimeUpdateHandler(final VoiceMessagePlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (owner.voicePlayer.getPosition() == owner.messageId) {
            int totalSeconds = message.what;
            owner.holder.durationText.setText(VoiceMessagePlayer.formatTime(totalSeconds));
        }
    }
}
