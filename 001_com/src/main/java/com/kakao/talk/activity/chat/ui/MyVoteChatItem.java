/*
 * Vote item for the user's own messages. It has category Me and the ChatLocalUserVote view type,
 * which VoteChatItem.getView maps back to pick the my-message font color.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * ChatItemView for vote message for user
 */
public final class MyVoteChatItem extends VoteChatItem {
    public MyVoteChatItem(final ChatRoom chatRoom, final ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Me;
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatLocalUserVote.getCode();
    }
}
