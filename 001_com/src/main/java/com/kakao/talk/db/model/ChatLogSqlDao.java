/*
 * Stores ChatLog entities as rows of the chat_logs table and reads them back. Each insert, update
 * and upsert builds its row through toContentValues, which encrypts message and attachment. Each
 * query that reads whole rows goes through fromCursor, which decrypts them again. Most queries
 * skip soft-deleted rows with deleted_at = 0; markDeleted produces such rows by setting deleted_at
 * and blanking their content. Queries that fetch newest-first are read back to front, so callers
 * receive lists in ascending id order, and every cursor is closed in a finally block.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.UserCipher;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.KeyedDbTable;
import com.kakao.talk.util.AesCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * chat_logs 테이블에 ChatLog를 저장하고 조회하는 DAO.
 */
public final class ChatLogSqlDao extends KeyedDbTable implements ChatLogDao {
	public ChatLogSqlDao() {
		super("chat_logs");
	}

	/**
	 * Creates the ChatLog subtype that AttachmentFactory picks for the stored type code, then
	 * fills it from the row. Message and attachment are decrypted in one of two ways: hidden rows
	 * use an AesCipher built from the row's user id, and pinned rows use the shared UserCipher.
	 * Any other row keeps its stored text. Each field is decrypted on its own, so a failure only
	 * logs a warning and leaves that field as stored instead of dropping the row.
	 */
	private static ChatLog fromCursor(Cursor cursor) {
		ChatLog chatLog = AttachmentFactory.createByType(MessageType.fromCode(cursor.getInt(cursor.getColumnIndex("type"))));
		chatLog.setExtrasJson(cursor.getString(cursor.getColumnIndex("v")));
		chatLog.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		String attachment = cursor.getString(cursor.getColumnIndex("attachment"));
		// This check runs after setExtrasJson and setUserId, so the v column is applied and the
		// user id is available when the AesCipher key is built below.
		if (chatLog.isHidden()) {
			try {
				AesCipher cipher = new AesCipher(chatLog.getUserId());
				try {
					message = cipher.decrypt(message);
				} catch (Exception e) {
					Logger.warn(message, e);
				}
				try {
					attachment = cipher.decrypt(attachment);
				} catch (Exception e) {
					Logger.warn(attachment, e);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		} else if (chatLog.isPinned()) {
			UserCipher userCipher = UserCipher.getInstance();
			try {
				message = userCipher.decrypt(message);
			} catch (Exception e) {
				Logger.warn(message, e);
			}
			try {
				attachment = userCipher.decrypt(attachment);
			} catch (Exception e) {
				Logger.warn(attachment, e);
			}
		}
		chatLog.setMessage(message);
		chatLog.setAttachment(attachment);
		chatLog.setId(cursor.getLong(cursor.getColumnIndex("id")));
		// The type is set again on the factory-made object so that getType matches the raw stored
		// code.
		chatLog.setType(cursor.getInt(cursor.getColumnIndex("type")));
		chatLog.setChatRoomId(cursor.getLong(cursor.getColumnIndex("chat_id")));
		chatLog.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));
		chatLog.setClientMessageId(cursor.getInt(cursor.getColumnIndex("client_message_id")));
		return chatLog;
	}

	@Override public final String getKeyColumn() {
		return "id";
	}

	/**
	 * Produces the row selector used for this entity, for example "id=42" for a log whose id is
	 * 42.
	 */
	@Override public final String getCondition(Object entity) {
		ChatLog chatLog = (ChatLog)entity;
		return "id" + "=" + chatLog.getId();
	}

	/**
	 * Encrypts message and attachment with an AesCipher keyed by the row's user id and records the
	 * result through setHidden. Every insert, update and upsert therefore changes the ChatLog
	 * that was passed in.
	 */
	private static ContentValues toContentValues(ChatLog chatLog) {
		ContentValues cv = new ContentValues();

		String message = chatLog.getRawMessage();
		String attachment = chatLog.getAttachment();
		long uid = chatLog.getUserId();
		try {
			AesCipher aesCipher = new AesCipher(uid);
			message = aesCipher.encrypt(message);
			attachment = aesCipher.encrypt(attachment);
			chatLog.setHidden(true);
		} catch (Exception e) {
			// If encryption throws partway, for example after the message but before the
			// attachment, both fields are reset to plain text. This keeps the stored columns
			// consistent with setHidden(false), which fromCursor relies on to skip decryption.
			Logger.debug(e);
			message = chatLog.getRawMessage();
			attachment = chatLog.getAttachment();
			chatLog.setHidden(false);
		}
		cv.put("message", message);
		cv.put("attachment", attachment);
		// Kept after the try block, so the extras value is read after setHidden has run in either
		// branch.
		cv.put("v", chatLog.getExtrasValue());

		cv.put("id", chatLog.getId());
		cv.put("type", chatLog.getType());
		cv.put("chat_id", chatLog.getChatRoomId());
		cv.put("user_id", chatLog.getUserId());
		cv.put("created_at", chatLog.getCreatedAt());
		cv.put("client_message_id", chatLog.getClientMessageId());
		return cv;
	}

	// 데이터베이스 레벨의 insert만 실행하는 것을 private으로 감춤.
	private void insertLog(ChatLog chatLog) {
		insert(toContentValues(chatLog));
	}

	/**
	 * Returns up to 200 of the newest non-deleted logs, in ascending id order. With
	 * synchronizedMaxLogId at 0, the selection is "deleted_at = 0" with no arguments, so the query
	 * covers every chat.
	 */
	private static List<ChatLog> queryRecent() {
		List<ChatLog> chatLogs;
		final KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();
		final long synchronizedMaxLogId = 0;
		final String where;
		final String[] whereArgs;
		if(synchronizedMaxLogId > 0) {
			where = "chat_id = ? AND deleted_at = 0";
			whereArgs = new String[] { String.valueOf(synchronizedMaxLogId) };
		} else {
			where = "deleted_at = 0";
			whereArgs = null;
		}

		// Ordering by id DESC with a limit of 200 selects the newest rows; the loop below reverses
		// them.
		final Cursor cursor = database.getDatabase()
				.queryOrdered(
						"chat_logs",
						null,
						where,
						whereArgs,
						"id DESC",
						String.valueOf(200L));

		if (cursor == null)
			return new ArrayList<ChatLog>(0);

		final int cursorCount = cursor.getCount();
		chatLogs = new ArrayList<ChatLog>(cursorCount);
		try {
			for (int i = 0; i < cursorCount; i++) {
				// Walks the cursor from its last position to its first. For example, rows fetched
				// as ids 9, 8, 7 are read at positions 2, 1, 0 and give the list 7, 8, 9.
				cursor.moveToPosition(cursorCount - 1 - i);
				chatLogs.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}

		return chatLogs;
	}

	/**
	 * Returns up to 30 non-deleted logs of chat id whose ids are strictly below startId, in
	 * ascending order. A startId of 0 or less becomes Long.MAX_VALUE, so the chat's newest 30 logs
	 * are returned. For example, startId 100 with contiguous ids gives 70 through 99.
	 */
	private static List<ChatLog> queryBefore(long id, long startId) {
		List<ChatLog> chatLogs;
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();

		String limit = String.valueOf(30);
		String start = startId > 0 ? String.valueOf(startId) : String.valueOf(Long.MAX_VALUE);
		Logger.info("start %s, limit %s", startId > 0 ? startId : Long.MAX_VALUE, 30);
		Cursor cursor = db.queryOrdered("chat_logs", null, "chat_id = ? AND id < ? AND deleted_at = 0",
				new String[] { String.valueOf(id), start }, "id DESC", limit);
		if (cursor == null)
			return new ArrayList<ChatLog>(0);

		final int cursorCount = cursor.getCount();
		chatLogs = new ArrayList<ChatLog>(cursorCount);
		try {
			for (int i = 0; i < cursorCount; i++) {
				cursor.moveToPosition(cursorCount - 1 - i);
				chatLogs.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}

		return chatLogs;
	}

	/**
	 * Looks up a row by id alone, without the deleted_at filter, so soft-deleted rows are found
	 * too. The loop returns on the first row, and null is returned when there is no match.
	 */
	private static ChatLog findById(final long id) {
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		Cursor cursor = null;
		try {
			cursor = db.queryGrouped("chat_logs", null, String.format("%s=?", "id"), new String[] { String.valueOf(id) }, null, null);
			while (cursor != null && cursor.moveToNext()) {
				return fromCursor(cursor);
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	@Override public final ChatLog getById(final long id) {
		return findById(id);
	}

	/**
	 * Unlike getById, this also requires the chat id to match and excludes soft-deleted rows.
	 */
	@Override public final ChatLog findByChatAndId(final long chatId, final long id) {
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		Cursor cursor = db.queryOrdered("chat_logs", null, "chat_id = ? AND id = ? AND deleted_at = 0",
				new String[] { String.valueOf(chatId), String.valueOf(id) }, null, null);
		if (cursor == null) return null;
		try {
			while (cursor.moveToNext()) {
				return fromCursor(cursor);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * Inserts every log in a single transaction. A constraint violation on one row is caught and
	 * that log is collected, and the transaction is still committed, so the other rows persist.
	 * Any other exception escapes before setTransactionSuccessful, and endTransaction then rolls
	 * back the whole batch. The returned list is empty when every insert succeeds, and each log
	 * passed in has its hidden flag changed by toContentValues.
	 */
	@Override public final List<ChatLog> insertAll(final List<ChatLog> chatLogs) {
		final TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		final List<ChatLog> insertFailedLogs = new ArrayList<ChatLog>();
		db.beginTransaction();
		try {
			for (final ChatLog chatLog : chatLogs) {
				try {
					insertLog(chatLog);
				} catch (SQLiteConstraintException e) {
					Logger.error(e.getMessage());
					insertFailedLogs.add(chatLog);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return insertFailedLogs;
	}

	@Override public final void flush() {
	}

	/**
	 * Counts the non-deleted rows of one chat; any query or read failure is logged and gives 0.
	 */
	@Override public final int countByChat(final long chatId) {
		final KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = database.getDatabase().rawQuery("SELECT COUNT(id) FROM chat_logs WHERE chat_id = ? AND deleted_at = 0", new String[] { String.valueOf(chatId) });
			cursor.moveToFirst();
			count = cursor.getInt(0);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Sums the counts returned by deleteById in one transaction; an exception from any id skips
	 * setTransactionSuccessful, so the whole batch rolls back.
	 */
	@Override public final int deleteByIds(final Set<Long> ids) {
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		int deleted = 0;
		db.beginTransaction();
		try {
			for (Long id : ids) {
				deleted += deleteById(id.longValue());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return deleted;
	}

	@Override public final void insertEntity(final ChatLog chatLog) {
		insertLog(chatLog);
	}

	@Override public final void upsertEntity(ChatLog chatLog) {
		createOrUpdate(chatLog, toContentValues(chatLog));
	}

	@Override public final void updateEntity(ChatLog chatLog) {
		update(chatLog, toContentValues(chatLog));
	}

	/**
	 * Has three outcomes: -1 when no cursor is returned, 0 when the user has no non-deleted log in
	 * the chat or the read fails, and the highest matching id otherwise.
	 */
	@Override public final long lastIdFromUser(final long chatRoomId, final long userId) {
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		Cursor cursor = db.queryOrdered("chat_logs", new String[] { "id" }, "chat_id = ? AND user_id = ? AND deleted_at = 0", new String[] { String.valueOf(chatRoomId), String.valueOf(userId) }, "id DESC", "1");
		if (cursor == null) return -1L;
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			// 읽기 실패 시 메시지가 없는 것으로 처리
		} finally {
			cursor.close();
		}
		return 0L;
	}

	/**
	 * Same as lastIdFromUser, but matches logs from every user except removingUserId.
	 */
	@Override public final long lastIdNotFromUser(final long chatRoomId, final long removingUserId) {
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		Cursor cursor = db.queryOrdered("chat_logs", new String[] { "id" }, "chat_id = ? AND user_id <> ? AND deleted_at = 0", new String[] { String.valueOf(chatRoomId), String.valueOf(removingUserId) }, "id DESC", "1");
		if (cursor == null) return -1L;
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			// 읽기 실패 시 메시지가 없는 것으로 처리
		} finally {
			cursor.close();
		}
		return 0L;
	}

	/**
	 * Returns the oldest non-deleted log of the chat, or null when there is none.
	 */
	@Override public final ChatLog findFirstByChat(final long chatId) {
		ChatLog chatLog = null;
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		Cursor cursor = db.queryOrdered("chat_logs", null, "chat_id = ? AND deleted_at = 0", new String[] { String.valueOf(chatId) }, "id ASC", "1");
		if (cursor == null) return null;
		try {
			if (cursor.moveToNext()) {
				chatLog = fromCursor(cursor);
			}
		} finally {
			cursor.close();
		}
		return chatLog;
	}

	@Override public final ChatLog findFirstNonFeedByChat(final long chatId) {
		ChatLog chatLog = null;
		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		// Skips both Feed and TimeLine types. findLatestNonFeed excludes only Feed.
		Cursor cursor = db.queryOrdered("chat_logs", null, "chat_id = ? AND type != ? AND type != ? AND deleted_at = 0", new String[] { String.valueOf(chatId), String.valueOf(MessageType.Feed.getCode()), String.valueOf(MessageType.TimeLine.getCode()) }, "id ASC", "1");
		if (cursor == null) return null;
		try {
			if (cursor.moveToNext()) {
				chatLog = fromCursor(cursor);
			}
		} finally {
			cursor.close();
		}
		return chatLog;
	}

	/**
	 * The inner query takes at most 300 ids above sinceId in ascending order, and the outer query
	 * reports the max and count of that window only. For example, if the chat holds ids 11 to 500
	 * and sinceId is 10, the result is count 300 and max id 310, not 500. This query has no
	 * deleted_at filter. On failure, count is forced to 0 and both keys are still put in the map.
	 */
	@Override public final Map<String, Object> getMaxIdAndCount(final long chatRoomId, final long sinceId) {
		Map<String, Object> maxIdAndCount = new HashMap<String, Object>();
		long maxId = 0;
		int count = 0;
		Cursor cursor = null;
		try {
			KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();
			cursor = database.getDatabase()
					.rawQuery("select max(id) as mx, count(id) as cnt from (select id from chat_logs where chat_id = ? and id > ? order by id limit ?)",
							new String[] { String.valueOf(chatRoomId), String.valueOf(sinceId), String.valueOf(300) });
			if (cursor.moveToNext()) {
				maxId = cursor.getLong(cursor.getColumnIndex("mx"));
				count = cursor.getInt(cursor.getColumnIndex("cnt"));
			}
		} catch (Exception e) {
			Logger.error(e);
			count = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		maxIdAndCount.put(Constants.KEY_MAX_ID, maxId);
		maxIdAndCount.put(Constants.KEY_COUNT, count);
		return maxIdAndCount;
	}

	@Override public final void deleteByChat(long chatId) {
		TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
		// Removes the chat's rows outright, soft-deleted ones included; the numeric chat id is
		// concatenated into the clause.
		database.delete("chat_logs", "chat_id = " + chatId, null);
	}

	/**
	 * Reads every row, soft-deleted ones included. It returns an empty list when there is no
	 * cursor or no row, and the rows read so far if a read throws.
	 */
	@Override public final List<ChatLog> getAll() {
		List<ChatLog> chatLogs = new ArrayList<ChatLog>();
		KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();
		Cursor cursor = database.getDatabase().queryGrouped("chat_logs", null, null, null, null, null);
		try {
			if (cursor == null || cursor.getCount() == 0) {
				return chatLogs;
			}
			while (cursor.moveToNext()) {
				chatLogs.add(fromCursor(cursor));
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return chatLogs;
	}

	@Override public final List<Long> listDeletedIds(long chatId) {
		KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();
		List<Long> deletedIds = new ArrayList<Long>();
		Cursor cursor = null;
		try {
			TimedDatabase db = database.getDatabase();
			// Selects only rows whose deleted_at is positive, which is what markDeleted writes.
			cursor = db.queryOrdered("chat_logs", new String[]{"id"}, "deleted_at > 0 AND chat_id = ?", new String[]{String.valueOf(chatId)}, null, null);
			if(cursor == null) return deletedIds;
			while(cursor.moveToNext()) {
				deletedIds.add(cursor.getLong(0));
			}
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return deletedIds;
	}

	@Override public final void deleteAllRows() {
		KakaoTalkDatabase.getInstance().getDatabase().execSql(String.format("DELETE FROM %s", "chat_logs"));
	}

	/**
	 * Soft delete: the row and its id stay in place, while user_id, message and attachment are
	 * blanked. deleted_at is set to the current epoch milliseconds, which makes the row fail every
	 * deleted_at = 0 filter in this class. The row is matched by both id and chat id.
	 */
	@Override public final void markDeleted(ChatLog chatLog) {
		final ContentValues cv = new ContentValues();
		cv.put("user_id", 0);
		cv.put("message", "");
		cv.put("attachment", "");
		cv.put("deleted_at", System.currentTimeMillis());
		final TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		db.update("chat_logs", cv, "id=" + chatLog.getId() + " AND " + "chat_id" + "=" + chatLog.getChatRoomId(), null);
	}

	/**
	 * Returns up to 500 non-deleted logs with ids strictly above beginId. They are already fetched
	 * in ascending order, so they are read front to back without reversing.
	 */
	@Override public final List<ChatLog> listAfterId(long chatId, long beginId) {
		List<ChatLog> chatLogs;

		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();

		final String order = "id ASC";
		final String limit = String.valueOf(500);

		final Cursor cursor = db
				.queryOrdered(
						"chat_logs",
						null,
						"chat_id = ? AND id > ? AND deleted_at = 0",
						new String[]{String.valueOf(chatId), String.valueOf(beginId)},
						order,
						limit
				);

		if (cursor == null)
			return new ArrayList<ChatLog>(0);

		final int count = cursor.getCount();
		chatLogs = new ArrayList<ChatLog>(count);
		try {
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				chatLogs.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}

		return chatLogs;
	}

	@Override public final List<ChatLog> listBefore(long chatId, long startId) {
		return queryBefore(chatId, startId);
	}

	/**
	 * When beginId is positive, loads every non-deleted log from beginId upward, with no limit, in
	 * ascending order. In every case, it then prepends up to 30 older logs from queryBefore. For
	 * example, beginId 50 with contiguous ids gives 20 to 49 followed by 50 and onward. With
	 * beginId at 0 or less, only queryBefore runs, which returns the chat's newest 30 logs.
	 */
	@Override public final List<ChatLog> listFromId(final long chatId, final long beginId) {
		List<ChatLog> chatLogs = null;

		if (beginId > 0) {
			TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
			final Cursor cursor = db
					.queryOrdered(
							"chat_logs",
							null,
							"chat_id = ? AND id >= ? AND deleted_at = 0",
							new String[] { String.valueOf(chatId), String.valueOf(beginId) },
							"id DESC",
							null
					);

			if (cursor == null)
				return new ArrayList<ChatLog>(0);

			final int cursorCount = cursor.getCount();
			chatLogs = new ArrayList<ChatLog>(cursorCount);
			try {
				for (int i = 0; i < cursorCount; i++) {
					cursor.moveToPosition(cursorCount - 1 - i);
					chatLogs.add(fromCursor(cursor));
				}
			} finally {
				cursor.close();
			}
		}

		List<ChatLog> beforeChatLogs = queryBefore(chatId, beginId);
		if (chatLogs == null) {
			chatLogs = new ArrayList<ChatLog>(beforeChatLogs.size());
		}
		// Inserting at index 0 keeps the whole list in ascending order, because these logs all
		// have smaller ids.
		chatLogs.addAll(0, beforeChatLogs);

		return chatLogs;
	}

	/**
	 * Returns every non-deleted Photo and Video log of the chat, oldest first.
	 */
	@Override public final List<ChatLog> listMedia(long chatId) {
		TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
		String[] selectionArgs = {String.valueOf(chatId), String.valueOf(MessageType.Photo.getCode()), String.valueOf(MessageType.Video.getCode())};
		Cursor cursor = database.queryOrdered("chat_logs", null, "chat_id = ? AND type IN (?, ?) AND deleted_at = 0", selectionArgs, "id DESC", null);
		if (cursor == null) return new ArrayList<ChatLog>(0);

		final int cursorCount = cursor.getCount();
		List<ChatLog> mediaChatLogs = new ArrayList<ChatLog>(cursorCount);

		try {
			for (int i = 0; i < cursorCount; i++) {
				cursor.moveToPosition(cursorCount - 1 - i);
				mediaChatLogs.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}

		return mediaChatLogs;
	}

	/**
	 * Maps each chat id to the highest non-deleted log id the user posted in it. The result is
	 * null when no cursor is returned, an empty map when the user has no such logs, and a partial
	 * map if a read fails. The long user id is formatted straight into the selection, so no bind
	 * argument is needed.
	 */
	@Override public final Map<Long, Long> getLastIdsByUser(long userId) {
		final String groupBy = "chat_id";
		final String equalsUserId = String.format("user_id == %s AND deleted_at = 0", userId);

		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();

		final String[] columns = new String[] { "chat_id", "MAX(id)" };
		final Cursor cursor = db.queryGrouped("chat_logs", columns, equalsUserId, null, groupBy, null);
		if (cursor == null) return null;
		final int count = cursor.getCount();
		Map<Long, Long> chatIdAndMaxId = null;
		try {
			chatIdAndMaxId = new HashMap<Long, Long>();
			// The cursor is positioned on the first row, and each iteration advances it once, so
			// count iterations visit every group exactly once.
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				final long chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
				final long maxId = cursor.getLong(cursor.getColumnIndex("MAX(id)"));
				chatIdAndMaxId.put(chatId, maxId);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// 읽기 도중 실패하면 그때까지 읽은 결과를 반환
		} finally {
			cursor.close();
		}
		return chatIdAndMaxId;
	}

	/**
	 * Same as getLastIdsByUser, but counts only logs from users other than userId.
	 */
	@Override public final Map<Long, Long> getLastIdsExcludingUser(long userId) {
		final String groupBy = "chat_id";
		final String notEqualsUserId = String.format("user_id <> %s AND deleted_at = 0", userId);

		TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();

		final String[] columns = new String[] { "chat_id", "MAX(id)" };
		final Cursor cursor = db.queryGrouped("chat_logs", columns, notEqualsUserId, null, groupBy, null);
		if (cursor == null) return null;
		final int count = cursor.getCount();
		Map<Long, Long> chatIdAndMaxId = null;
		try {
			chatIdAndMaxId = new HashMap<Long, Long>();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				final long chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
				final long maxId = cursor.getLong(cursor.getColumnIndex("MAX(id)"));
				chatIdAndMaxId.put(chatId, maxId);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// 읽기 도중 실패하면 그때까지 읽은 결과를 반환
		} finally {
			cursor.close();
		}
		return chatIdAndMaxId;
	}

	@Override public final List<ChatLog> loadRecent() {
		return queryRecent();
	}

	/**
	 * Returns the newest non-deleted log of the chat whose type is not Feed, or null when there is
	 * none or reading fails. The last argument of queryGrouped carries both the ordering and the
	 * one-row limit.
	 */
	@Override public final ChatLog findLatestNonFeed(long chatId) {
		KakaoTalkDatabase database = KakaoTalkDatabase.getInstance();
		ChatLog chatLog = null;
		Cursor cursor = database.getDatabase()
				.queryGrouped("chat_logs", null, "chat_id=? AND deleted_at = 0 AND type !=?", new String[] { String.valueOf(chatId), String.valueOf(MessageType.Feed.getCode()) }, null,
						"id DESC LIMIT 1");
		if (cursor == null) return null;
		try {
			if (cursor.moveToFirst()) {
				chatLog = fromCursor(cursor);
			}
		} catch (Exception e) {
			Logger.error(e);
			chatLog = null;
		} finally {
			cursor.close();
		}
		return chatLog;
	}
}
