/*
 * Chat row for a profile card sent by the local user. It reuses ChatProfileItem's layout and
 * binding with its own view type and the Me category, so the nickname view gets filled.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class ChatLocalUserPlusViralItem extends ChatProfileItem {
    public ChatLocalUserPlusViralItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatLocalUserPlusViral.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
