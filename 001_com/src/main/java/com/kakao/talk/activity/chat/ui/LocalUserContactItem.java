/*
 * Attachment row for the local user's message, built from either a stored chat log or a sending
 * log. On top of ChatItemBase it only sets the view type code and the Me category.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

class LocalUserContactItem extends ChatItemBase {

    public LocalUserContactItem(ChatRoom chatRoom,  ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public LocalUserContactItem(ChatRoom chatRoom,  ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
    }

    @Override
    public int getViewType() {
        return ChatMessageType.ChatLocalUserContact.getCode();
    }

    @Override protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
