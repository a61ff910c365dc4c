/*
 * Voice message received from another user, with category Other; its only constructor takes a
 * ChatLog, so AudioItem always creates a player for it.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * 상대가 보낸 음성메시지 items.
 */
final class OtherAudioItem extends AudioItem {

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserAudio.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }

    public OtherAudioItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }
}
