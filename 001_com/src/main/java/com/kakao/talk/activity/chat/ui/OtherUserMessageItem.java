/*
 * Text message item for other users. It accepts only a stored chat log and fixes the view type and
 * the Other category; BaseMessageItem does the rest.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherUserMessageItem extends BaseMessageItem {
    public OtherUserMessageItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserMessage.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
