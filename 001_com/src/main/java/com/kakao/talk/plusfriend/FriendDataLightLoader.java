/*
 * A ChatRoomLoader whose only real loading is loadBefore, which has the sender sync within the
 * room's unread count up to a given chat id; load, loadFrom, loadAll and loadNew do nothing.
 * loadAndNotify goes through loadBefore only when clearUnread is set, and isChatRoomPending
 * reports whether the room is missing from ChatRoomManager.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.os.Handler;

import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.db.model.cache.ChatRoom;

public final class FriendDataLightLoader extends ChatRoomLoader
{
	FriendDataLightLoader(Context context, long chatRoomId, long[] memberIds)
	{
		super(context, chatRoomId, memberIds);
	}

	@Override
	public final void load()
	{
	}

	@Override
	public final void loadFrom(Handler handler)
	{
	}

	@Override
	public final void loadBefore(Handler handler, long chatId) {
		long unreadCount = ChatRoom.getUnreadCountOf(this.chatRoom, chatId);

		this.sender.syncWithin(handler, unreadCount, chatId);
	}

	@Override
	public final void loadAll(Handler handler, boolean sendPing)
	{
	}

	@Override
	public final void loadNew(boolean sendPing)
	{
	}

	@Override
	public final void loadAndNotify(boolean clearUnread, Handler handler)
	{
		if (clearUnread)
			loadBefore(new EmptyCallbackTask(this, handler), this.chatRoom.getChatId());
	}

	@Override
	public final boolean isChatRoomPending()
	{
		// Pending when no room is attached or when the manager holds no room under this room's
		// chat id.
		if ((this.chatRoom == null) || (ChatRoomManager.getInstance().getChatRoom(this.chatRoom.getChatId()) == null))
			return true;

		return false;
	}
}
