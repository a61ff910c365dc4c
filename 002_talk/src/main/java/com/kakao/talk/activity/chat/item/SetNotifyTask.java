/*
 * Applies a notification on/off setting to a chat room, where silent true turns notifications off.
 * A room that is not local gets a flag request through RequestSender with a ToggleCallback built
 * from this task. A local room is changed in place, and the options menu is then invalidated. A
 * null room does nothing.
 */
package com.kakao.talk.activity.chat.item;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.messenger.ChatRoomPresenter;
import com.kakao.talk.net.RequestSender;

/**
 * 알림 설정 변경을 처리하는 Task
 *
 */
final class SetNotifyTask implements Runnable {
	final ChatRoomMediaHandler host;
	final ChatRoomPresenter channel;
	final ChatRoom chatLog;
	final boolean silent;

	SetNotifyTask(ChatRoomMediaHandler aHost, ChatRoomPresenter aChannel, ChatRoom aChatLog, boolean aSilent) {
		host = aHost;
		channel = aChannel;
		chatLog = aChatLog;
		silent = aSilent;
	}

	@Override
	public final void run() {
		ToggleCallback cb = new ToggleCallback(this);

		if (chatLog != null) {
			if (!chatLog.isLocal()) {
				RequestSender.getInstance().sendFlagIfReady(cb, chatLog.getChatId(), !silent, chatLog);
			} else {
				ChatRoom chatLog = this.chatLog;
				chatLog.setNotificationOn(!silent);
				this.host.activity.supportInvalidateOptionsMenu();
			}
		}
	}
}
