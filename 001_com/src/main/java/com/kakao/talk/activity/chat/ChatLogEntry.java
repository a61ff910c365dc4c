/*
 * Immutable entry that carries either a chat id alone or a chat id together with its ChatLog and
 * text. The two factories set the type code: 1 for entries backed by a log and 2 for entries that
 * hold only an id.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;

public final class ChatLogEntry {
	private final long chatId;
	private final ChatLog chatLog;
	private final String text;
	private final int type;

	private ChatLogEntry(final int type, final long chatId, final ChatLog chatLog, final String text) {
		this.chatId = chatId;
		this.type = type;
		this.chatLog = chatLog;
		this.text = text;
	}

	public static ChatLogEntry createFromId(final long chatId) {
		return new ChatLogEntry(2, chatId, null, null);
	}

	public static ChatLogEntry createFromLog(final long chatId, final ChatLog chatLog, final String text) {
		return new ChatLogEntry(1, chatId, chatLog, text);
	}

	public final long getChatId() {
		return this.chatId;
	}

	/**
	 * This getter and the two below read the ChatLog, so they apply only to entries from
	 * createFromLog; on an id-only entry the log is null and they throw.
	 */
	public final MessageType getChatType() {
		return this.chatLog.getChatLogType();
	}

	public final long getLogId() {
		return this.chatLog.getLogId();
	}

	public final long getRoomId() {
		return this.chatLog.getRoomId();
	}

	public final String getText() {
		return this.text;
	}

	public final int getType() {
		return this.type;
	}
}
