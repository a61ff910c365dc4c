/*
 * Handler that redraws an audio item's view state only when the player's play start time equals
 * the item's log id, so messages for other items are ignored.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Message;

final class StatusRefreshHandler extends Handler {
    private AbstractAudioItem parent;

    StatusRefreshHandler(AbstractAudioItem parent) {
        this.parent = parent;
    }

    public final void handleMessage(Message msg) {
        if (parent.player.getPlayStartTime() == parent.logId)
            parent.updateViewState();
    }
}
