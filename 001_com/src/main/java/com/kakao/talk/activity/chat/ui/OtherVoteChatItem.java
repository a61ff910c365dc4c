/*
 * Vote item for other members' messages. It has category Other and the ChatOtherUserVote view
 * type, which VoteChatItem.getView maps back to pick the other-message font color.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * ChatItemView for vote message for others
 */
public final class OtherVoteChatItem extends VoteChatItem {
    public OtherVoteChatItem(final ChatRoom chatRoom, final ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserVote.getCode();
    }
}
