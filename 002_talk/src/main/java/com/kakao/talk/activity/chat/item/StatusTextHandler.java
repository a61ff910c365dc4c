/*
 * Writes the playback position into the owning row's status text. message.what carries the play
 * time, which toStatusText converts, and the message is ignored unless this row is the one
 * playing.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Message;

/**
 * 재생 중인 아이템의 상태 텍스트를 갱신한다
 **/
final class StatusTextHandler extends Handler {
    private PlusAudioItem owner;

    StatusTextHandler(PlusAudioItem owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (owner.player.getPlayStartTime() == owner.logId) {
            int playTime = message.what;
            owner.holder.statusText.setText(PlusAudioItem.toStatusText(playTime));
        }
    }
}
