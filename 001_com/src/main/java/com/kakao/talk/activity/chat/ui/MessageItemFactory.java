/*
 * Picks the text message item for a chat log. If AppSettings reports the log's user id as the
 * account id, it returns the local variant; otherwise it returns the other-user variant.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public class MessageItemFactory {
    protected MessageItemFactory() { }

    public static ChatItemView create(ChatRoom chatRoom, ChatLog log) {
        if (AppSettings.getInstance().isAccountId(log.getUserId())) {
            return new LocalUserMessageItem(chatRoom, log);
        } else {
            return new OtherUserMessageItem(chatRoom, log);
        }
    }
}
