/*
 * Photo item for other users, reporting the other-user photo view type and the Other category;
 * PhotoItem does the binding.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherUserPhotoItem extends PhotoItem {
    public OtherUserPhotoItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserPhoto.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
