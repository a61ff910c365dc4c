/*
 * File message item for the local user, reporting the local-user long message view type and the Me
 * category; ChatFileItem does all the layout and binding.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class LocalUserLongMessageItem extends ChatFileItem {
    public LocalUserLongMessageItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatLocalUserLongMessage.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
