/*
 * Voice message sent by the local user, with category Me and its own view-type code. The
 * ChatSendingLog constructor serves SendingAudioItem, and through AudioItem it leaves the player
 * unset.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * Local 음성메시지 items.
 */
class LocalAudioItem extends AudioItem {

    @Override
    public int getViewType() {
        return ChatMessageType.ChatLocalUserAudio.getCode();
    }

    @Override
    protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }

    public LocalAudioItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }

    public LocalAudioItem(ChatRoom chatRoom, ChatSendingLog message) {
        super(chatRoom, message);
    }
}
