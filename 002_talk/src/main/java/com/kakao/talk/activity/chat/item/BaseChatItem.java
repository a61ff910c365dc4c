/*
 * Abstract chat item that adds nothing to ChatItemView; subclasses pass the chat room and log
 * straight through to it.
 */
package com.kakao.talk.activity.chat.item;

import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.view.ChatItemView;

public abstract class BaseChatItem extends ChatItemView {

    public BaseChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }
}
