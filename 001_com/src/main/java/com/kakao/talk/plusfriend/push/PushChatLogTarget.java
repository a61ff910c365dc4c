package com.kakao.talk.plusfriend.push;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;

/**
 * A push that came through GCM or AOM rather than the LOCO session. Its payload holds CHAT_ID,
 * the CHAT_LOG and an optional author NICKNAME, like a LOCO MSG; a payload whose TYPE is
 * PushNewFriend carries only the MESSAGE to show. Nothing is acknowledged.
 */
public final class PushChatLogTarget extends ChatLogTarget {
	private MessageType chatType = MessageType.UNDEFINED;
	private String title;

	private PushChatLogTarget(PushType pushType) {
		super(pushType);
	}

	public static PushChatLogTarget create(ReadableObject payload, PushType pushType) {
		PushChatLogTarget target = new PushChatLogTarget(pushType);
		if (payload.has(Constants.TYPE)) {
			target.chatType = MessageType.fromCode(payload.getInt(Constants.TYPE));
		}
		if (target.chatType == MessageType.PushNewFriend) {
			target.title = payload.optString(Constants.MESSAGE, null);
			return target;
		}
		target.read(payload);
		if (target.chatLog != null) {
			target.chatType = target.chatLog.getChatLogType();
		}
		return target;
	}

	@Override
	public String getTitle() {
		return chatType == MessageType.PushNewFriend ? title : super.getTitle();
	}

	@Override
	public MessageType getChatType() {
		return chatType;
	}
}
