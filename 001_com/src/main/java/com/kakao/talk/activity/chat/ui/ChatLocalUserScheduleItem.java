/*
 * Schedule row for the local user: keeps all ScheduleMessageItem rendering and supplies only view
 * type 55 (ChatLocalUserSchedule), which selects my-message font colors, and category Me.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public final class ChatLocalUserScheduleItem extends ScheduleMessageItem {
    public ChatLocalUserScheduleItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatLocalUserSchedule.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
