/*
 * Handles the reply to a sync started for resending. It gathers every message id the server
 * reports across the returned chat rooms, then walks the scheduler's pending sending logs for this
 * callback's room. Logs whose client message id appears in the reply are marked Sent and saved.
 * Other logs that still need a resend are rebuilt with SendTaskBuilder and sent again at High
 * priority. The pending map it reads is the one shared with ResendScheduler and ResendHandler.
 */
package com.kakao.talk.resend;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Priority;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.url.ResendPolicy;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

final class ResendAckCallback extends ApiResponseHandler {
	final ResendScheduler scheduler;
	final ChatRoom chatRoom;

	ResendAckCallback(final ResendScheduler scheduler, ChatRoom chatRoom) {
		this.scheduler = scheduler;
		this.chatRoom = chatRoom;
	}
	@Override
	public final boolean onSuccess(final ResponseParser response) {
		final ReadableObject reader = (ReadableObject)response;
		if (ResendPolicy.hasChatRooms(reader)) {
			// Only the ids are kept, so an id reported under several rooms counts once.
			Set<Integer> sendingMessageIds = new HashSet<Integer>();
			ReadableArray chatRoomArray = ResendPolicy.getChatRooms(reader);
			for (int i = 0; i < chatRoomArray.size(); i++) {
				ReadableObject chatRoomObject = chatRoomArray.getObject(i);
				ReadableArray pushAlertArray = chatRoomObject.getArray(Constants.CHAT_LOGS);
				for (int j = 0; j < pushAlertArray.size(); j++) {
					ReadableObject pushAlertObject = pushAlertArray.getObject(j);
					int id = pushAlertObject.getInt(Constants.MESSAGE_ID);
					sendingMessageIds.add(id);
				}
			}
			// 응답에 있는 메시지는 전송 완료로 저장하고, 나머지는 조건에 따라 재전송
			for (ChatSendingLog s : new TreeSet<ChatSendingLog>(scheduler.pending.get(chatRoom.getChatId()))) {
				if (sendingMessageIds.contains(s.getClientMessageId())) {
					s.setStatus(SendingStatus.Sent);
					SendingLogManager.getInstance().saveLog(s);
				} else if (s.shouldResend()) {
					// The stored attachment becomes the extras, and the log itself is resent at High
					// priority.
					new SendTaskBuilder(chatRoom, s.getType()).setExtras(s.getAttachment())
						.setMessage(s).setPriority(Priority.High)
						.build().send();
				}
			}
		}
		return true;
	}
}
