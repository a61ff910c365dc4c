/*
 * Refreshes the owning audio row on every message, with no check of which row the player is
 * playing.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Message;

/**
 * View 를 갱신하게 한다
 */
final class UpdateHandler extends Handler {
    private PlusAudioItem owner;

    UpdateHandler(PlusAudioItem owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.refreshView();
    }
}
