/*
 * Mvoip message item for other users, reporting its own view type and the Other category;
 * MvoipItem does the binding.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherUserMvoipItem extends MvoipItem {
    public OtherUserMvoipItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserMvoip.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
