/*
 * Stores chat rooms in the chat_rooms SQLite table as the ChatRoomStore used by
 * ChatRoomRepository. Reads go through the TimedDatabase of KakaoTalkDatabase. fromCursor turns
 * each row into a ChatRoom, including members, watermarks and metadata parsed from JSON text.
 * Writes take their ContentValues from a ChatRoomConverter. Row conditions are built by joining
 * the numeric id into the SQL text, and cursors are closed in finally blocks.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.KeyedDbTable;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.plusfriend.ChatRoomConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.apache.commons.lang3.StringUtils;

public final class ChatRoomSqlDao extends KeyedDbTable implements ChatRoomStore {
	/**
	 * Only code in this package can create it; the table name is handed to KeyedDbTable.
	 */
	ChatRoomSqlDao() {
		super("chat_rooms");
	}

	/**
	 * Copies each column into a new ChatRoom. It throws JSONException when active_member_ids or
	 * watermarks is not JSON array text; findById and findAll catch and log that.
	 */
	private static ChatRoom fromCursor(Cursor cursor) throws JSONException {
		ChatRoom chatRoom = new ChatRoom();

		chatRoom.setSettingsJson(cursor.getString(cursor.getColumnIndex("v")));
		chatRoom.setCustomData(cursor.getString(cursor.getColumnIndex("ext")));
		chatRoom.setChatId(cursor.getLong(cursor.getColumnIndex("id")));
		chatRoom.setTypeByName(cursor.getString(cursor.getColumnIndex("type")));

		int index = cursor.getColumnIndex("last_log_id");
		long lastLogId = cursor.getLong(index);
		chatRoom.setLastLogId(lastLogId);

		String msg = cursor.getString(cursor.getColumnIndex("last_message"));
		chatRoom.updateLastMessage(msg);

		int lastUpdatedAt = cursor.getInt(cursor.getColumnIndex("last_updated_at"));
		chatRoom.setLastUpdatedAt(lastUpdatedAt);

		int messageType = cursor.getInt(cursor.getColumnIndex("last_chat_log_type"));
		MessageType type = MessageType.fromValue(messageType);
		chatRoom.setLastChatLogType(type);

		int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
		chatRoom.setUnreadCount(unreadCount);

		// The temporary_message column is read into the room's image URL.
		String imageUrl = cursor.getString(cursor.getColumnIndex("temporary_message"));
		chatRoom.setImageUrl(imageUrl);

		index = cursor.getColumnIndex("last_read_log_id");
		long lastReadLogId = cursor.getLong(index);
		chatRoom.setLastReadLogId(lastReadLogId);

		index = cursor.getColumnIndex("last_update_seen_id");
		long lastUpdateSeenLogId = cursor.getLong(index);
		chatRoom.setLastSeenLogId(lastUpdateSeenLogId);

		String meta = cursor.getString(cursor.getColumnIndex("meta"));
		// A null or blank meta column leaves the room's own push settings as they were.
		if (!StringUtils.isBlank(meta)) {
			MetaDataCollection metaData = new MetaDataCollection(meta);
			chatRoom.setPushSettings(metaData);
		}

		int isHint = cursor.getInt(cursor.getColumnIndex("is_hint"));
		// Only 1 marks the room hidden; any other stored value reads as not hidden.
		chatRoom.setHidden(isHint == 1);

		JSONArray activeMembers = new JSONArray(cursor.getString(cursor.getColumnIndex("active_member_ids")));
		ChatMembers chatMembers = ChatMembers.create(chatRoom.getChatId(), cursor.getString(cursor.getColumnIndex("members")),
			new JSONArray(cursor.getString(cursor.getColumnIndex("watermarks"))), activeMembers);
		// The member count comes from active_members_count and is set after the member list is
		// built from the members text.
		chatMembers.setMemberCount(cursor.getInt(cursor.getColumnIndex("active_members_count")));
		chatRoom.setMemberList(chatMembers);

		chatRoom.setProperties(new ProfileData(cursor.getString(cursor.getColumnIndex("private_meta"))));

		return chatRoom;
	}

	/**
	 * Rewrites last_message for every row whose last_chat_log JSON parses to an Mvoip log, using
	 * that log's message. All rows are handled inside one transaction. A null cursor returns
	 * before any transaction starts.
	 */
	public static void fixMvoipLastMessage(SQLiteDatabase database) {
		Cursor cursor = database.query("chat_rooms", new String[] { "id", "last_chat_log" }, null, null, null, null, null);
		if (cursor == null) {
			return;
		}

		database.beginTransaction();

		try {
			while (cursor.moveToNext()) {
				int columnIndex = cursor.getColumnIndex("id");
				long chatId = cursor.getLong(columnIndex);

				columnIndex = cursor.getColumnIndex("last_chat_log");
				String lastLog = cursor.getString(columnIndex);

				// Rows with a null or blank last_chat_log are left untouched.
				if (StringUtils.isBlank(lastLog)) {
					continue;
				}

				try {
					ReadableObject json = ReadableFactory.fromJson(lastLog);
					ChatLog modifyTarget = AttachmentFactory.createByType(json);
					// A null result or any other log type leaves the row unchanged.
					if (modifyTarget != null && modifyTarget.getChatLogType() == MessageType.Mvoip) {
						ContentValues values = new ContentValues();
						values.put("last_message", modifyTarget.getMessage());

						database.update("chat_rooms", values, "id=" + chatId, null);
					}
				} catch (Exception e) {
					// rows whose last chat log can't be parsed are left as they are
				}
			}

			// Reached only after the whole loop; an exception from the cursor skips it, so
			// endTransaction does not commit.
			database.setTransactionSuccessful();
		} finally {
			cursor.close();
			database.endTransaction();
		}
	}

	/**
	 * Returns null when the query gives no cursor, no row, or a row fromCursor cannot parse (the
	 * error is logged); otherwise it returns the room built from the first row. The finally block
	 * closes the cursor again only if it is still open.
	 */
	private static ChatRoom findById(long chatRoomId) {
		ChatRoom chatRoom = new ChatRoom();
		KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();
		Cursor cursor = database.getDatabase().queryGrouped("chat_rooms", null, "id=" + chatRoomId, null, null, null);

		try {
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();

				try {
					chatRoom = fromCursor(cursor);
				} catch (Exception e) {
					Logger.error(e);
					chatRoom = null;
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

				return chatRoom;
			}

			chatRoom = null;

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			return chatRoom;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	@Override
	public final int deleteById(long chatRoomId) {
		// Returns the number of rows delete reports, 0 when no row has that id.
		return KakaoTalkDatabase.getInstance().getDatabase().delete("chat_rooms", "id=" + chatRoomId, null);
	}

	@Override
	public final int deleteByIds(Set<Long> chatRoomIds) {
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		// All deletes run in one transaction and their counts are summed; an empty set returns 0.
		// If a delete throws, the transaction ends without being marked successful and the
		// exception propagates.
		db.beginTransaction();
		int count;
		try {
			count = 0;
			for (long chatRoomId : chatRoomIds) {
				count += deleteById(chatRoomId);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	@Override
	public final String getKeyColumn() {
		return "id";
	}

	@Override public final String getCondition(Object domain) {
		ChatRoom chatRoom = (ChatRoom) domain;
		// For a room with chat id 42 this gives id=42.
		return "id" + "=" + chatRoom.getChatId();
	}

	@Override public final void onChatRoomUpdated(ChatRoom chatRoom, ChatRoomConverter memberHelper) {
		ContentValues values = memberHelper.toContentValues(chatRoom);
		// Uses createOrUpdate from KeyedDbTable, unlike onChatRoomRemoved below, which calls
		// update with the same converter values.
		createOrUpdate(chatRoom, values);
	}

	@Override public final Object find(long chatRoomId) {
		return findById(chatRoomId);
	}

	@Override public final void flush() {}

	@Override public final void saveUnsupported(Object domain) {
		throw new UnsupportedOperationException("Use ChatDataUpdater!");
	}

	@Override public final void onChatRoomRemoved(ChatRoom chatRoom, ChatRoomConverter memberHelper) {
		ContentValues values = memberHelper.toContentValues(chatRoom);
		update(chatRoom, values);
	}

	@Override public final long getLastReadLogIdOf(long chatId) {
		KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();

		// Reads the last_update_seen_id column. It returns that value for the first matching row,
		// 0 when no row matches, and -1 when the query returns no cursor.
		Cursor cursor = database.getDatabase().queryGrouped("chat_rooms", new String[] { "last_update_seen_id" }, "id=" + chatId, null, null, null);
		long lastReadLogId;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					lastReadLogId = cursor.getLong(0);

					Logger.debug("LastUpdateSeenLogId From DB:%d", lastReadLogId);

					return lastReadLogId;
				}

				return 0;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		lastReadLogId = -1;

		return lastReadLogId;
	}

	@Override public final List<ChatRoom> findAll() {
		// Rows with id 0 are excluded from the result.
		Cursor cursor = KakaoTalkDatabase.getInstance().getDatabase().queryGrouped("chat_rooms", null, "id != 0", null, null, null);
		List<ChatRoom> chatRooms;

		if (cursor == null) {
			chatRooms = new ArrayList<ChatRoom>(0);
		} else {
			int size;

			try {
				size = cursor.getCount();
				chatRooms = new ArrayList<ChatRoom>(size);

				// An empty table returns the empty list; finally still closes the cursor.
				if (size != 0) {
					cursor.moveToFirst();
				} else {
					return chatRooms;
				}

				for (int i = 0; i < size; i++) {
					// A row that fails to parse is logged and left out, so the list can be shorter
					// than the row count; moveToNext still runs.
					try {
						ChatRoom chatRoom = fromCursor(cursor);
						chatRooms.add(chatRoom);
					} catch (Exception e) {
						Logger.error(e);
					}

					cursor.moveToNext();
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return chatRooms;
	}

	@Override public final void saveUnsupportedDelete(Object domain) {
		throw new UnsupportedOperationException();
	}

	@Override public final void onRemoved(Object object) {
	}

	/**
	 * Maps chat id to unread count for rows with an id other than 0 and a positive count: rows (5,
	 * 3) and (6, 0) give {5=3}. A null cursor or no rows gives an empty map, and a null database
	 * or TimedDatabase throws IllegalStateException.
	 */
	@Override public final Map<Long, Integer> getUnreadCounts() {
		KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();
		Map<Long, Integer> result = new HashMap<Long, Integer>();
		String[] columns = { "id", "unread_count" };

		if (database != null) {
			TimedDatabase db = database.getDatabase();
			if (db != null) {
				Cursor cursor = db.queryGrouped("chat_rooms", columns, "id != 0 AND unread_count > 0", null, null, null);

				if (cursor == null) {
					return result;
				}

				try {
					if (!cursor.moveToFirst()) {
						return result;
					}

					do {
						long chatId = cursor.getLong(cursor.getColumnIndex("id"));
						int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));

						Logger.debug("UnreadCountByAll. chatId:%s, unreadCount:%s", chatId, unreadCount);
						result.put(chatId, unreadCount);
					} while (cursor.moveToNext());
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
				return result;
			}
		}
		throw new IllegalStateException("DAO or DatabaseWrapper is null.");
	}

	@Override
	public final void truncate() {
		// The log says truncate, but the statement is DELETE FROM chat_rooms, which removes every
		// row and keeps the table.
		String format = "truncate %s";
		Logger.info(format, "chat_rooms");

		KakaoTalkDatabase.getInstance().getDatabase().execSql(String.format("DELETE FROM %s",
			"chat_rooms"));
	}
}
