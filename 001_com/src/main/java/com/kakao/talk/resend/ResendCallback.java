/*
 * Turns the server's answer to a resend request into local state for one ResendTask and its
 * optional sending log. On an error status it adjusts the log's resend allowance and records an
 * omission. On success it marks the log Sent and picks the reply's chat log. It then passes the
 * reply to the task's execute through loader.execute and updates the room's read marker, last log
 * id, last message and launch time.
 */
package com.kakao.talk.resend;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.net.ResultCode;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.plusfriend.ChatReplyParser;

import java.util.List;

final class ResendCallback extends ApiResponseHandler {
	final ResendTask task;
	final ChatSendingLog message;

	ResendCallback(final ResendTask task, final Handler handler, boolean status,
			final ChatSendingLog message) {
		super(handler, status);
		this.task = task;
		this.message = message;
	}

	@Override
	public final boolean handleErrorResponse(final ReadableObject reader) {
		final int code = reader.getInt(Constants.STATUS);
		ResultCode resultCode = ResultCode.fromCode(code);
		// Only this server error sets the log's resend count to one; every other code calls
		// markNoMoreResend.
		if (resultCode == ResultCode.InternalServerErrorB) {
			message.setResendCount(1);
		} else {
			message.markNoMoreResend();
		}
		task.onOmission(message);
		return true;
	}

	@Override
	public final boolean onSuccess(final ResponseParser responseParser) {
		ReadableObject reader = (ReadableObject)responseParser;
		// The chat id starts at 0 and is taken from the reply when present. It is then replaced by
		// the id of any room that ChatReplyParser loads for the task's chat id.
		long chatId = 0;
		if (reader.has(Constants.CHAT_ID)) {
			chatId = reader.getLong(Constants.CHAT_ID);
		}
		ChatReplyParser loader = new ChatReplyParser(reader);
		boolean isNew = false;
		ChatRoom chatRoom = loader.loadChatRoom(task.chatId);
		if (chatRoom != null) {
			isNew = true;
			chatId = chatRoom.getChatId();
		}

		if (message != null) {
			message.setStatus(SendingStatus.Sent);
			SendingLogManager.getInstance().saveLog(message);
		}

		ChatLog chatLog = loader.loadChatLog();
		chatLog = (chatLog != null) ? chatLog : null;
		List<ChatLog> chatLogList = loader.loadChatLogs(chatId);
		// A chat log list from the reply wins over the single chat log; for a list of three logs,
		// the third is used.
		if (chatLogList != null && chatLogList.size() > 0) {
			// 목록이 있으면 마지막 로그를 사용
			chatLog = chatLogList.get(chatLogList.size() - 1);
		}

		task.logId = chatId;
		loader.execute(new ResendCallbackRunnable(this, reader, chatLog));

		if (chatLog != null) {
			ChatLogManager manager = new ChatLogManager(chatId);
			manager.markAsRead(chatLog.getId());
			manager.setLastLogIdIfNewer(chatLog.getId());
			AppSettings.getInstance().setLastLaunchTime(chatLog.getId());

			manager.setLastMessage(chatLog.getMessage());
			manager.setLastMessageType(chatLog.getChatLogType());
			// The creation time is updated only when no room was loaded from the reply.
			if (!isNew) {
				manager.setLastLogCreatedAt(chatLog.getCreatedAt());
			}
			manager.syncAll();
		}
		return true;
	}

	@Override
	public final boolean showErrorMessage(final Message message) {
		task.onOmission(this.message);
		Handler handler = getNextHandler();
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(1, message));
		}
		return super.showErrorMessage(message);
	}
}
