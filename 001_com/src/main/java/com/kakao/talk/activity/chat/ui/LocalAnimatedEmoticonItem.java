/*
 * Animated emoticon sent by the local user, reported as category Me with its own view-type code.
 * There are two constructors so the pending-send subclass can build from a ChatSendingLog, while
 * stored messages use a ChatLog.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * 내가 보낸 애니메이션이모티콘 items.
 */
class LocalAnimatedEmoticonItem extends EmoticonChatItem {

    @Override
    public int getViewType() {
        return ChatMessageType.ChatLocalUserAnimatedEmoticon.getCode();
    }

    @Override
    protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }

    public LocalAnimatedEmoticonItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }

    public LocalAnimatedEmoticonItem(ChatRoom chatRoom, ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
    }
}
