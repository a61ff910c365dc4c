/*
 * Photo item for the local user, built from either a stored log or a still-sending log, that
 * reports the local-user photo view type and the Me category. The class is not final, so
 * subclasses may override both.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

class LocalUserPhotoItem extends PhotoItem {
    public LocalUserPhotoItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    public LocalUserPhotoItem(ChatRoom chat, ChatSendingLog chatLog) {
        super(chat, chatLog);
    }

    @Override
    public int getViewType() {
        return ChatMessageType.ChatLocalUserPhoto.getCode();
    }

    @Override
    protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
