/*
 * Handler that redraws the audio item's view state on every message, whatever its content, on the
 * looper of the thread that created it.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    private AbstractAudioItem parent;

    RefreshHandler(AbstractAudioItem item) {
        this.parent = item;
    }

    public final void handleMessage(Message msg) {
        parent.updateViewState();
    }
}
