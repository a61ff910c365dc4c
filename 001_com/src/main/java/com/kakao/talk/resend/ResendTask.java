package com.kakao.talk.resend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;

/**
 * 리센드 작업의 기본 역할을 해주는 클래스입니다. {@link #execute(ReadableObject, ChatLog, UploadRequest)} 를 구현해야 합니다.
 */
public abstract class ResendTask {
	protected UploadRequest statistics;
	protected boolean cancelled;
	protected long chatId;
	protected long logId;

	/**
	 * Statistics start as a new UploadRequest, so getStatistics returns null only after
	 * setStatistics(null).
	 */
	protected ResendTask() {
		this.statistics = new UploadRequest();
	}

	/**
	 * The resend flag is read from shouldResend() once, here; later setChatId calls do not change
	 * a callback already created.
	 */
	protected final BaseMessageHandler createCallback(Handler handler, ChatSendingLog message) {
		return new ResendCallback(this, handler, shouldResend(), message);
	}

	protected final void setChatId(final long id) {
		this.chatId = id;
	}

	/**
	 * Resend 시 결과 처리를 구현해야 합니다.
	 * 
	 * @param response 서버로부터 받은 응답 데이터 {@link ReadableObject}
	 * @param chatLog 응답에서 얻은 마지막 message, 없으면 null
	 * @param uploadRequest {@link #getStatistics()} 로 얻을 수 있는 {@link UploadRequest}
	 */
	protected abstract void execute(final ReadableObject response, final ChatLog chatLog,
			final UploadRequest uploadRequest);

	/**
	 * OMISSION 통계를 기록합니다.
	 * 
	 * @param message ChatSendingLog
	 */
	protected void onOmission(ChatSendingLog message) {
		PageTracker.getInstance().logAction("BC01", 1, null, null, LogFilterMode.OMISSION);
	}

	public final void setStatistics(UploadRequest statistics) {
		this.statistics = statistics;
	}

	/**
	 * Resend 조건을 반환합니다. 기본값은 {@link #isUnsent()} 입니다.
	 * 
	 * @return resend 시도 여부
	 */
	protected boolean shouldResend() {
		return isUnsent();
	}

	public final UploadRequest getStatistics() {
		return statistics;
	}

	/**
	 * @return {@link ResendTask#chatId} 가 0 이하인지 여부
	 */
	protected final boolean isUnsent() {
		// A chat id of zero or below, such as 0 before setChatId, counts as unsent.
		return (chatId <= 0);
	}

	/**
	 * This only sets the flag and stops nothing already running.
	 */
	public final void cancel() {
		this.cancelled = true;
	}
}
