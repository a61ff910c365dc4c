/*
 * Large-emoticon row for the local user, built from either a chat log or a sending log. It sets
 * the view type code and the Me category and otherwise behaves as BigEmoticonItem.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

class LocalUserDefaultEmoticonItem extends BigEmoticonItem {

    public LocalUserDefaultEmoticonItem(ChatRoom chatRoom,  ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public LocalUserDefaultEmoticonItem(ChatRoom chatRoom,  ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
    }

    @Override
    public int getViewType() {
        return ChatMessageType.ChatLocalUserDefaultEmoticon.getCode();
    }

    @Override protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
