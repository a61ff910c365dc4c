/*
 * Sends a resend request for a room, a chat and a list of ids through ApiClient, and hands the
 * reply to a ResendCallback that carries no sending log.
 */
package com.kakao.talk.resend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.url.ApiClient;

/**
 * 지정한 id 목록으로 {@link ApiClient} 요청을 보내는 Task 클래스입니다.
 */
public final class IdResendTask extends ResendTask {
	private long[] ids;
	private long roomId;
	private Handler handler;

	public IdResendTask(Handler handler, long roomId, long chatId, long[] ids) {
		this.ids = ids;
		this.roomId = roomId;
		this.handler = handler;
		setChatId(chatId);
	}

	/**
	 * The callback is built with a null message, so a successful reply saves no sending log
	 * status.
	 */
	public final void send() {
		ApiClient.send(createCallback(handler, null), roomId, chatId, ids);
	}

	@Override
	protected final void execute(ReadableObject reader, ChatLog chatLog, UploadRequest uploadRequest) {

	}
}
