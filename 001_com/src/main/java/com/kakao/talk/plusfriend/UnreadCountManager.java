package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * Unread counts for the badges: per room, and the total over the loaded rooms. A room keeps its
 * unread count under getUnreadCount (the "unread_count" column).
 */
public final class UnreadCountManager {
	private static final UnreadCountManager instance = new UnreadCountManager();

	private UnreadCountManager() {
	}

	public static UnreadCountManager getInstance() {
		return instance;
	}

	/** The room's unread count, or 0 for a room that is not loaded. */
	public final int getUnreadCount(long chatId) {
		ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatId);
		return chatRoom == null ? 0 : Math.max(0, chatRoom.getUnreadCount());
	}

	/** The sum of the unread counts of the loaded rooms. */
	public final int getTotalUnreadCount() {
		int total = 0;
		for (ChatRoom chatRoom : ChatRoomManager.getInstance().getChatRooms()) {
			total += Math.max(0, chatRoom.getUnreadCount());
		}
		return total;
	}
}
