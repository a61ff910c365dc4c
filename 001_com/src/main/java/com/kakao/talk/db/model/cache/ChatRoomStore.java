/*
 * Declares the chat room storage operations: deleting by one id or by a set of ids, update and
 * removal notices that carry a ChatRoomConverter, lookups of one room or all rooms, flushing and
 * truncating, and per-room read state such as the last read log id and the unread counts.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.talk.plusfriend.ChatRoomConverter;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Where chat rooms are kept; ChatRoomRepository reaches the store through it.
 */
public interface ChatRoomStore {
	int deleteById(long chatRoomId);

	int deleteByIds(Set<Long> chatRoomIds);

	void onChatRoomUpdated(ChatRoom chatRoom, ChatRoomConverter memberHelper);

	void onChatRoomRemoved(ChatRoom chatRoom, ChatRoomConverter memberHelper);

	Object find(long chatRoomId);

	List<ChatRoom> findAll();

	void flush();

	void saveUnsupported(Object domain);

	void saveUnsupportedDelete(Object domain);

	void onRemoved(Object object);

	long getLastReadLogIdOf(long chatId);

	Map<Long, Integer> getUnreadCounts();

	void truncate();
}
