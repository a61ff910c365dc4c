/*
 * Holds one incoming message's data (room id, texts, image links and type) for the message
 * handlers to bind to the screen.
 */
package com.kakao.talk.activity.message;

import com.kakao.talk.config.MessageType;

final class IncomingInfo {
	MessageType type;
	long chatRoomId;
	String title;
	String message;
	String profileUrl;
	String imageUrl;

	IncomingInfo() {
		reset();
	}

	/**
	 * Called by the constructor to set defaults: room id 0, empty title, message and profile link,
	 * and type UNDEFINED.
	 */
	final void reset() {
		chatRoomId = 0;
		profileUrl = "";
		message = "";
		title = "";
		type = MessageType.UNDEFINED;
	}

	@Override
	public final String toString() {
		return String.format("<IncomingInfo> chatRoomId:%s title:%s, message:%s, profileUrl:%s, type:%s", chatRoomId, title, message, profileUrl, type);
	}
}
