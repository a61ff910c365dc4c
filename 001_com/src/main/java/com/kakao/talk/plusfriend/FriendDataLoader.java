/*
 * A ChatRoomLoader that drives the room's sender: load fetches the latest data, loadFrom syncs
 * from the room's chat id, and loadBefore syncs with the unread count at Normal priority. loadAll
 * and loadAndNotify do nothing for a room whose isNewRoom is true. With clearUnread set,
 * loadAndNotify hands a LastLogCheckTask to loadFrom, which later calls initialize either directly
 * or after a further loadBefore through ResetTask; otherwise initialize runs at once.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.os.Handler;

import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Priority;

public final class FriendDataLoader extends ChatRoomLoader
{
	FriendDataLoader(Context context, long chatRoomId, long[] memberIds)
	{
		super(context, chatRoomId, memberIds);
	}

	@Override
	public final void load() {
		this.sender.fetchLatest();
	}

	@Override
	public final void loadFrom(Handler handler) {
		this.sender.syncFrom(handler, this.chatRoom.getChatId());
	}

	@Override
	public final void loadBefore(Handler handler, long chatId) {
		long unreadCount = ChatRoom.getUnreadCountOf(this.chatRoom, chatId);
		this.sender.syncWithOptions(handler, unreadCount, chatId, Priority.Normal, true);
	}

	@Override
	public final void loadAll(Handler handler, boolean sendPing)
	{
		if (!this.chatRoom.isNewRoom()) {
			// loadFrom runs with no handler, and then loadBefore runs with the caller's handler,
			// so only the second sync is given a way to report back.
			loadFrom(null);
			loadBefore(handler, this.chatRoom.getChatId());
			if (sendPing) {
				this.sender.syncIfNeeded();
				this.sender.fetchLatest();
			}
		}
	}

	@Override
	public final void loadNew(boolean sendPing)
	{
		this.sender.startTimerIfIdle();
		if (sendPing) {
			this.sender.notifyHandler();

			// The notification is cancelled only when the push manager had this chat marked as
			// notified and the room is not destroyed; the sync task is posted in either case.
			if (PushMessageManager.getInstance().removeNotifiedChat(this.chatRoom.getChatId()))
			{
				if (!this.chatRoom.isDestroyed()) {
					this.sender.cancelNotification();
				}

			}

			TaskQueue.getInstance().postTask(new ChatRoomSyncTask(this));
		}
	}

	@Override
	public final void loadAndNotify(boolean clearUnread, Handler handler)
	{
		if (this.chatRoom.isNewRoom()) {
			return;
		}
		if (clearUnread)
			loadFrom(new LastLogCheckTask(this, handler));
		else
			initialize();
	}

	/**
	 * Clears unread state and then syncs if needed. LastLogCheckTask and ResetTask call this at
	 * the end of their chains.
	 */
	public final void initialize()
	{
		this.sender.clearUnread();
		this.sender.syncIfNeeded();
	}
}
