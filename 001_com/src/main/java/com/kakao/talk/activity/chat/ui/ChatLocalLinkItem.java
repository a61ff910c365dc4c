/*
 * A link bubble for the user's own messages. It reports the local-user link view type and the Me
 * category, which ChatLinkItem uses for colors and prompts.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public final class ChatLocalLinkItem extends ChatLinkItem {
    public ChatLocalLinkItem(final ChatRoom chatRoom, final ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() { return ChatMessageType.ChatLocalUserLink.getCode(); }
    @Override
    protected final ChatItemType getCategory() { return ChatItemType.Me; }
}
