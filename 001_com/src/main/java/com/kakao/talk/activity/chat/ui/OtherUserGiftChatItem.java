/*
 * Concrete gift row from another user: it only fixes the gift view type and the Other category,
 * and inherits parsing, binding and the gift button.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherUserGiftChatItem extends OtherUserChatItem {

    public OtherUserGiftChatItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserItemGift.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
