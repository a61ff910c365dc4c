package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Message;

final class TextUpdateHandler extends Handler {
    private AbstractAudioItem parent;

    TextUpdateHandler(AbstractAudioItem parent) {
        this.parent = parent;
    }

    public final void handleMessage(Message msg) {
        if (parent.player.getCurrentId() == parent.playbackId) {
            int duration = msg.what;
            parent.viewHolder.durationText.setText(AbstractAudioItem.formatTime(duration));
        }
    }
}
