/*
 * Collects a room, a message type and an optional text, handler, sending log, extras and priority,
 * then build creates a SendMessageRequest from them. Text defaults to empty and priority to
 * Normal. Each setter returns the builder, so calls can be chained.
 */
package com.kakao.talk.resend;

import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Priority;

import org.json.JSONObject;

/**
 * {@link SendMessageRequest} 생성을 위한 빌더입니다.
 */
public final class SendTaskBuilder {
	private final ChatRoom chatRoom;
	private final MessageType session;
	private String text = "";
	private ChatSendingLog message;
	private Priority priority = Priority.Normal;
	private Handler handler;
	private JSONObject extras;

	public SendTaskBuilder(final ChatRoom chatRoom, final MessageType type) {
		this.chatRoom = chatRoom;
		this.session = type;
	}

	/**
	 * 설정한 값들에 의해 {@link SendMessageRequest}를 생성합니다.
	 * 
	 * @return {@link SendMessageRequest}
	 */
	public final SendMessageRequest build() {
		SendMessageRequest task = new SendMessageRequest(chatRoom, text, handler);
		task.setMessageType(session);

		// Extras are attached as given. An ATTACHMENT_URI entry is cast back to a Uri, so it must
		// hold a Uri object rather than a string.
		if (extras != null) {
			task.extra = extras;
			if (extras.has(Constants.ATTACHMENT_URI)) {
				Uri uri = (Uri)extras.opt(Constants.ATTACHMENT_URI);
				task.setAttachmentUri(uri);
			}
		}
		// When a sending log is set, its Uri is applied after the one from the extras, so it is
		// the last value set.
		if (message != null) {
			task.setChatLog(message);
			task.setAttachmentUri(message.getUri());
		}

		task.attachment = priority;
		return task;
	}

	public final SendTaskBuilder setHandler(final Handler handler) {
		this.handler = handler;
		return this;
	}

	public final SendTaskBuilder 
setMessage(final ChatSendingLog message) {
		this.message = message;
		return this;
	}

	public final SendTaskBuilder 
setPriority(final Priority priority) {
		this.priority = priority;
		return this;
	}

	public final SendTaskBuilder setText(final String text) {
		this.text = text;
		return this;
	}

	public final SendTaskBuilder setExtras(JSONObject extras) {
		this.extras = extras;
		return this;
	}
}
