/*
 * Schedule row for another user: keeps all ScheduleMessageItem rendering and supplies only view
 * type 56 (ChatOtherUserSchedule), which selects other-message font colors, and category Other.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public final class ChatOtherUserScheduleItem extends ScheduleMessageItem {
    public ChatOtherUserScheduleItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserSchedule.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
