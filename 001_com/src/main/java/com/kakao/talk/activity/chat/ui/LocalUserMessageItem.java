/*
 * Text message item for the local account, built from either a stored log or a sending log. It
 * fixes only the view type code and the Me category, leaving layout and binding to
 * BaseMessageItem.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

class LocalUserMessageItem extends BaseMessageItem {
    public LocalUserMessageItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public LocalUserMessageItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public int getViewType() {
        return ChatMessageType.ChatLocalUserMessage.getCode();
    }

    @Override
    protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
