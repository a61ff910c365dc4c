/*
 * Builds the non-message rows for stored logs: a date item for TimeLine, a last-read indicator for
 * LastRead, and a feed item for Feed. Any other log type gets null, and sending logs always yield
 * null.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public final class DefaultChatItemCreator implements ChatItemCreator {
	@Override
	public final ChatItemView createView(final ChatRoom chatRoom, final ChatLog chatLog) {
		switch (chatLog.getChatLogType()) {
		case TimeLine:
			return new DateChatItem(chatRoom, chatLog);
		case LastRead:
			return new LastReadIndicatorChatItem(chatRoom, chatLog);
		case Feed:
			return new FeedChatItem(chatRoom, chatLog);
		}
		return null;
	}
	
	@Override
	public final ChatItemView createView(final ChatRoom chatRoom, final ChatSendingLog chatSendingLog) {
		return null;
	}
}
