/*
 * JSON-template attachment that can also target a chat room. After the parent builds the link
 * message, the constructor optionally decodes a chat room token, and createIntent wraps the
 * caller's intent in a chat-room intent for that room.
 */
package com.kakao.talk.model.attachment;

import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.QueryParams;
import com.kakao.talk.plusfriend.ChatPlusLinks;
import com.kakao.talk.util.IntentFactory;

public final class ChatRoomAttachment extends JsonTemplateAttachment {

	private long chatRoomId = 0;

	public ChatRoomAttachment(final QueryParams params) {
		super(params);

		try {
			String chatRoomIdToken = params.getParam(Constants.CHAT_ROOM_ID);

			// With no token the ID stays 0; a token that decodes to zero or a negative value is
			// rejected as CORE_PARAMETER_MISSING.
			if (chatRoomIdToken != null) {
				chatRoomId = ChatPlusLinks.parseToken(chatRoomIdToken);

				if (chatRoomId <= 0) {
					throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "chatRoomId");
				}
				Logger.log(LogCategory.CHAT_PLUS, "chatRoomId:" + chatRoomId);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public final Intent createIntent(final Context context, final Intent originalIntent) {
		Intent chatRoomIntent = null;
		Intent sendIntent = originalIntent;

		// The original intent is forwarded unchanged; this attachment adds only the room ID.
		chatRoomIntent = IntentFactory.createChatRoomIntent(context, chatRoomId,
				null, sendIntent);
		return chatRoomIntent;
	}

	// checked 예외를 선언 없이 그대로 던진다
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
