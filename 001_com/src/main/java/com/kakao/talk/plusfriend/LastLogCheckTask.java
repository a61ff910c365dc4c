/*
 * Result handler that FriendDataLoader.loadAndNotify passes to loadFrom when unread state is to be
 * cleared. On the result, it compares the highest id the read tracker has saved for the room with
 * the room's last log id to decide whether another sync is needed.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.net.MainApiHandler;

final class LastLogCheckTask extends MainApiHandler<ReadableObject>
{
	final FriendDataLoader loader;
	final Handler handler;

	LastLogCheckTask(FriendDataLoader loader, Handler handler)
	{
		this.loader = loader;
		this.handler = handler;
	}

	@Override
	protected final void handleResult(Message msg)
	{
		long savedId = MessageReadTracker.getInstance().getMaxId(this.loader.chatRoom.getChatId());
		long lastLogId = this.loader.chatRoom.getLastLogId();
		Logger.logCategory(LogCategory.LOCO, "savedId : %s, lastLogId : %s", new Object[] { Long.valueOf(savedId), Long.valueOf(lastLogId) });
		// nothing newer than the saved log: finish without loading more
		if ((savedId > 0L) && (lastLogId == savedId)) {
			// For example, saved 120 and last 120 run initialize and send the chat id to observers
			// of ChatLogCache.updateEvent. A saved value of 0, or a last id of 125, goes to
			// loadBefore instead, and its ResetTask calls initialize once that sync answers.
			this.loader.initialize();
			NotificationCenter.getInstance().notifyObservers(ChatLogCache.updateEvent, Long.valueOf(this.loader.chatRoom.getChatId()));
		} else {
			this.loader.loadBefore(new ResetTask(this, this.handler), this.loader.getChatRoomId());
		}
	}
}
