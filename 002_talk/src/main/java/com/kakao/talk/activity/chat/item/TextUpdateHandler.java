/*
 * Handler that writes a formatted playback time into the audio item's message text; msg.what
 * carries the time value, and updates apply only while the player's play start time matches this
 * item's log id.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Message;

final class TextUpdateHandler extends Handler {
    private AbstractAudioItem parent;

    TextUpdateHandler(AbstractAudioItem parent) {
        this.parent = parent;
    }

    public final void handleMessage(Message msg) {
        if (parent.player.getPlayStartTime() == parent.logId) {
            int duration = msg.what;
            parent.viewHolder.messageText.setText(AbstractAudioItem.formatTime(duration));
        }
    }
}
