/*
 * Sticker item for the local account, built from a stored or sending log. A blank raw message
 * selects the plain sticker layout, and any other text selects the layout with a message line.
 */
package com.kakao.talk.activity.chat.ui;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

class LocalUserStickerItem extends BaseStickerItem {

    public LocalUserStickerItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public LocalUserStickerItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public int getViewType() {
        // Example: a raw message of only spaces counts as blank, giving ChatLocalUserSticker.
        if (StringUtils.isBlank(message.getRawMessage())) {
            return ChatMessageType.ChatLocalUserSticker.getCode();
        } else {
            return ChatMessageType.ChatLocalUserStickerWithText.getCode();
        }
    }

    @Override
    protected ChatItemType getCategory() {
        return ChatItemType.Me;
    }
}
