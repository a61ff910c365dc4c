/*
 * Large-emoticon row for another user's message, built only from a stored chat log, with its own
 * view type code and the Other category.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherUserDefaultEmoticonItem extends BigEmoticonItem {
    public OtherUserDefaultEmoticonItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserDefaultEmoticon.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
