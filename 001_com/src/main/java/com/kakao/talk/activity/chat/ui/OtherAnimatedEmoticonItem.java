/*
 * Animated emoticon received from another user: category Other with its own view-type code, and
 * only a ChatLog constructor.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * 상대가 보낸 애니메이션이모티콘 items.
 */
final class OtherAnimatedEmoticonItem extends EmoticonChatItem {

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserAnimatedEmoticon.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }

    public OtherAnimatedEmoticonItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }
}
