/*
 * Refreshes the owning audio row on any message, but only while the player's start time equals
 * that row's log id, so other rows stay untouched.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Message;

/**
 * 재생 중인 아이템이면 View 를 갱신한다
 */
final class PlaybackCheckHandler extends Handler {
    private PlusAudioItem owner;

    PlaybackCheckHandler(PlusAudioItem owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (owner.player.getPlayStartTime() == owner.logId) {
            owner.refreshView();
        }
    }
}
