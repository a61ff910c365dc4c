/*
 * Sticker item for other users. A blank raw message selects the plain sticker type and non-blank
 * text the with-text type; BaseStickerItem maps these to the other-user layouts.
 */
package com.kakao.talk.activity.chat.ui;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherUserStickerItem extends BaseStickerItem {
    public OtherUserStickerItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        if (StringUtils.isBlank(message.getRawMessage())) {
            return ChatMessageType.ChatOtherUserSticker.getCode();
        } else {
            return ChatMessageType.ChatOtherUserStickerWithText.getCode();
        }
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }
}
