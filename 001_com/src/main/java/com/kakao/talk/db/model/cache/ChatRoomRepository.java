/*
 * Static front that forwards every call to one shared ChatRoomStore, a ChatRoomSqlDao created when
 * the class loads.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.talk.plusfriend.ChatRoomConverter;

import java.util.List;
import java.util.Map;

/**
 * Static access to the chat room store.
 */
public final class ChatRoomRepository {
	private static ChatRoomStore dao = new ChatRoomSqlDao();

	public static long getLastUpdateSeenId(long chatId) {
		// Reads the last_update_seen_id column in the SQL store. It returns 0 when no row matches
		// and -1 when the query yields no cursor.
		return dao.getLastReadLogIdOf(chatId);
	}

	public static List<ChatRoom> getAll() {
		return dao.findAll();
	}

	public static void save(ChatRoom chatRoom, ChatRoomConverter memberHelper) {
		dao.onChatRoomUpdated(chatRoom, memberHelper);
	}

	public static void truncate() {
		dao.truncate();
	}

	public static void deleteById(long chatRoomId) {
		dao.deleteById(chatRoomId);
	}

	/**
	 * Goes to onChatRoomRemoved, which in ChatRoomSqlDao writes the converter's values with
	 * update; save above uses createOrUpdate.
	 */
	public static void update(ChatRoom chatRoom, ChatRoomConverter memberHelper) {
		dao.onChatRoomRemoved(chatRoom, memberHelper);
	}

	public static ChatRoom findById(long chatRoomId) {
		return (ChatRoom) dao.find(chatRoomId);
	}

	public static Map<Long, Integer> getUnreadCounts() {
		return dao.getUnreadCounts();
	}
}
