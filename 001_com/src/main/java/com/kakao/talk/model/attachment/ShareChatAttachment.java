/*
 * Text attachment that can also open a chat room with shared content. The parent builds the text
 * message, then the constructor reads an optional chat room token, a MIME type and the content.
 * createIntent turns these into an ACTION_SEND intent and wraps it in a chat-room intent for the
 * decoded room.
 */
package com.kakao.talk.model.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.config.Constants;
import com.kakao.talk.net.QueryParams;
import com.kakao.talk.plusfriend.ChatPlusLinks;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.plusfriend.MimeType;

public final class ShareChatAttachment extends TextAttachment {

	private long chatRoomId = 0;
	private String mimeType = null;
	private String content = null;

	public ShareChatAttachment(final QueryParams params) {
		super(params);

		try {
			String chatRoomIdToken = params.getParam(Constants.CHAT_ROOM_ID);
			mimeType = params.getParam(Constants.MIME_TYPE);
			content = params.getParam(Constants.CONTENT);

			// Without a token the room ID stays 0; a token decoding to zero or less fails as
			// CORE_PARAMETER_MISSING.
			if (chatRoomIdToken != null) {
				chatRoomId = ChatPlusLinks.parseToken(chatRoomIdToken);

				if (chatRoomId <= 0) {
					throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "chatRoomId");
				}
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public final Intent createIntent(final Context context, final Intent originalIntent) {
		Intent chatRoomIntent = null;
		Intent sendIntent = new Intent();

		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setDataAndType(Uri.parse(""), mimeType);

		// Text content travels as EXTRA_TEXT; any other MIME type treats the content string as a
		// URI for EXTRA_STREAM.
		if (MimeType.fromMimeType(mimeType) == MimeType.Text) {
			sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		} else {
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(content));
		}

		chatRoomIntent = IntentFactory.createChatRoomIntent(context, chatRoomId,
				null, sendIntent);
		return chatRoomIntent;
	}

	// checked 예외를 선언 없이 그대로 던진다
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
