/*
 * Chat row for a profile card from another user. It reuses ChatProfileItem with its own view type
 * and the Other category, so onViewBound leaves the nickname view alone.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class ChatOtherUserPlusViralItem extends ChatProfileItem {
    public ChatOtherUserPlusViralItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserPlusViral.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
