/*
 * Contract for building a ChatItemView from a room plus either a stored chat log or a pending
 * sending log.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public interface ChatItemCreator {
	ChatItemView createView(final ChatRoom chatRoom, final ChatLog chatLog);
	 
	ChatItemView createView(final ChatRoom chatRoom, final ChatSendingLog chatSendingLog);
}
