/*
 * Location view for the local user, with category Me and the local-user location view type code;
 * unlike the other-user view, it can also be built from a ChatSendingLog.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

class MyLocationChatItemView extends LocationChatItemView {
    public MyLocationChatItemView(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    public MyLocationChatItemView(ChatRoom chat, ChatSendingLog message) {
        super(chat, message);
    }

    @Override
    protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.ChatLocalUserLocation.getCode();
    }
}
