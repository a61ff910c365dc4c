/*
 * Mvoip message item for the local user, reporting its own view type and the Me category while
 * MvoipItem does the layout and binding.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class LocalUserMvoipItem extends MvoipItem {
    public LocalUserMvoipItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatLocalUserMvoip.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
