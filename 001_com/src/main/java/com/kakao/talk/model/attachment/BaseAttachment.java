/*
 * Common base for attachments built from request query parameters. The constructor reads the API
 * version, app name, app id and app version, rejects a missing app id or app version, and keeps
 * the parameters for subclass constructors, which run after it. send posts the subclass template's
 * text as a Link message through SendTaskBuilder, reusing a loaded chat room or creating one.
 * Intent creation is unsupported here and is left to subclasses that override it.
 */
package com.kakao.talk.model.attachment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.QueryParams;
import com.kakao.talk.resend.SendTaskBuilder;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseAttachment implements Shareable {

	private ApiVersion version = null;
	private String appName = null;
	private String appId = null;
	private String appVer = null;
	private QueryParams params = null;

	/**
	 * A null params makes the first getParam call fail, and that error is rethrown as is;
	 * validation failures leave as AttachmentException even though no throws clause declares it.
	 */
	public BaseAttachment(QueryParams params) {
		try {
			version = ApiVersion.fromValue(params.getParam(Constants.API_VER));
			appName = params.getParam(Constants.APP_NAME);
			appId = params.getParam(Constants.APP_ID);
			appVer = params.getParam(Constants.APP_VER);

			this.params = params;

			if (StringUtils.isEmpty(appId)) {
				throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "attachment.appId");
			}

			if (StringUtils.isEmpty(appVer)) {
				throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "attachment.appVer");
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public Intent createIntent(final Context context, final Intent originalIntent) {
		throw new UnsupportedOperationException("Not supported this version");
	}

	@Override
	public final void send(final long chatRoomId, final long[] louteeIds, final Handler handler) {
		// Example: an unloaded room with ID 42 is created with ID 0, while 0 or -7 is passed
		// through unchanged.
		ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatRoomId);

		if (chatRoom == null) {
			// 로드된 채팅방이 없으면 양수 ID 대신 0으로 새로 만든다
			chatRoom = ChatRoom.create((chatRoomId > 0 ? 0 : chatRoomId), louteeIds);
		}

		new SendTaskBuilder(chatRoom, MessageType.Link).setHandler(handler).setText(getTemplate().getText())
		                                                .build()
		                                                .send();
	}

	public final ApiVersion getVersion() {
		return version;
	}

	public final String getAppName() {
		return appName;
	}

	public final String getAppId() {
		return appId;
	}

	public final String getAppVer() {
		return appVer;
	}

	public final QueryParams getParams() {
		return params;
	}

	// checked 예외를 선언 없이 그대로 던진다
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
