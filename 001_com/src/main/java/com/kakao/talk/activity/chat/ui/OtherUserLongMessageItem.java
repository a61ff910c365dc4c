/*
 * File message item for other users, reporting the other-user long message view type and the Other
 * category; ChatFileItem does all the binding.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherUserLongMessageItem extends ChatFileItem {
    public OtherUserLongMessageItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserLongMessage.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
