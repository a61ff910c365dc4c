/*
 * Video item for the local account, built from a stored or sending log. It fixes only the view
 * type code and the Me category, leaving layout, parsing and binding to BaseVideoItem.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

class LocalUserVideoItem extends BaseVideoItem {
    public LocalUserVideoItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public LocalUserVideoItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public int getViewType() {
        return ChatMessageType.ChatLocalUserVideo.getCode();
    }

    @Override
    protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
