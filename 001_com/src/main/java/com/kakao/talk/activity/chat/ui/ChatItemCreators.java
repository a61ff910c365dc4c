/*
 * Picks the item creator for a message type: TimeLine, LastRead and Feed get a
 * DefaultChatItemCreator, and every other type gets a ChatItemFactory.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.config.MessageType;

public final class ChatItemCreators {
	private ChatItemCreators() {
	}

	public static ChatItemCreator createItemCreator(final MessageType messageType) {
		switch (messageType) {
		case TimeLine:
		case LastRead:
		case Feed:
			return new DefaultChatItemCreator();
		default:
			return new ChatItemFactory();
		}
	}
}
