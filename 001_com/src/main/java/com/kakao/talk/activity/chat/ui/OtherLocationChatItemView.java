/*
 * Location view for other users' messages, with category Other and the other-user location view
 * type code, built only from a stored ChatLog.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherLocationChatItemView extends LocationChatItemView {
    public OtherLocationChatItemView(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserLocation.getCode();
    }
}
