/*
 * Runs on the main looper and walks each set of pending sending logs in the scheduler. When any
 * log in a set still needs resending, it starts a High-priority sync of that log's room with a
 * ResendAckCallback.
 */
package com.kakao.talk.resend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Priority;
import com.kakao.talk.plusfriend.MessageSyncManager;

import java.util.Set;

final class ResendHandler extends Handler {
	ResendHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(final Message msg) {
		ResendScheduler scheduler = (ResendScheduler)msg.obj;
		try {
			for (Set<ChatSendingLog> set : scheduler.pending.values()) {
				boolean resend = false;
				long chatId = 0;
				// 재전송이 필요한 첫 로그의 채팅방을 동기화
				for (ChatSendingLog s : set){
					if (s.shouldResend()){
						resend = true;
						chatId = s.getChatId();
						break;
					}
				}
				if (resend) {
					ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatId);
					// Rooms that are not currently loaded are skipped without a sync.
					if (chatRoom != null) {
						new MessageSyncManager(chatRoom).syncWithOptions(
								new ResendAckCallback(scheduler, chatRoom),
								ChatRoom.getUnreadCountOf(chatRoom, chatId),
								chatId, Priority.High, true);
					}
				}
			}
		} catch (final Exception e) {
			Logger.error(LogCategory.LOCO, e);
		}
	}
}
