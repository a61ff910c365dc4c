/*
 * ChatLog maps one row of the chat_logs table to an object and holds static helpers that read,
 * count, insert and delete those rows. Every read goes through fromCursor, which can also rewrite
 * a row whose attachment JSON names a different message type. Inserts lock on the class, run
 * inside one database transaction and check a shared LRU of "chatId_logId" keys so a key already
 * seen is not inserted again. After each insert batch or delete, ChatLogStore is told which chat
 * changed. Per-log extras such as attachment size and file completion live in the inherited
 * properties, not in columns.
 */
package com.kakao.talk.chatlog;

import com.kakao.talk.db.model.cache.ChatRoom;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.util.LruCache;
import android.text.TextUtils;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.cache.DatabaseRecord;
import com.kakao.talk.cache.TalkDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ChatLogStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ordering, equality and hashing all use logId alone, so two logs with the same id but different
 * chats compare and hash as equal.
 */
public final class ChatLog extends DatabaseRecord implements Comparable {
	// "chatId_logId" keys of recently inserted logs, used to skip duplicate inserts
	private static LruCache<String, Integer> recentKeys = new LruCache<String, Integer>(50);
	/**
	 * Zero means unset; getTimestamp then falls back to logId.
	 */
	private double preciseId = 0.0;
	private long logId;
	private MessageType messageType;
	private long chatRoomId;
	private long userId;
	private String message;
	private String attachment;
	private int createdAt;
	private boolean complete;
	/**
	 * Cached result of getInlineMessageType; UNDEFINED means not parsed yet or parsing failed.
	 */
	private MessageType inlineMessageType = MessageType.UNDEFINED;

	/**
	 * Counts non-negative-type logs with afterLogId < id <= untilLogId, so after 10 and until 15
	 * counts ids 11 to 15. Returns -1 when there is no cursor or no result row.
	 */
	public static int countInRange(long chatId, long afterLogId, long untilLogId) {
        Cursor rawQuery = TalkDatabase.getInstance().getDatabase()
            .query("chat_logs", new String[]{"COUNT(id)"}, "chat_id = ? AND id > ? AND id <= ? AND type >= 0", new String[]{String.valueOf(chatId), String.valueOf(afterLogId), String.valueOf(untilLogId)}, null, null, null);
        if (rawQuery == null) {
            return -1;
        }
        try {
            if (rawQuery.moveToNext()) {
                return rawQuery.getInt(0);
            }
            return -1;
        } finally {
            rawQuery.close();
        }
	}

	/**
	 * A beforeLogId of 0 makes queryLogsBefore drop the upper bound, so this yields the newest 30
	 * logs.
	 */
	public static List getRecentLogs(long chatId) {
		return queryLogsBefore(chatId, 0);
	}

	public static List getLogsBefore(long chatId, long beforeLogId) {
		return queryLogsBefore(chatId, beforeLogId);
	}

	/**
	 * The lock spans both the transaction and the notification, so concurrent inserts from
	 * insertAll cannot interleave with this one or with each other's key checks.
	 */
	public static void insertOnce(long chatId, ChatLog chatLog) {
        synchronized (ChatLog.class) {
            SQLiteDatabase database = TalkDatabase.getInstance().getDatabase();
            database.beginTransaction();
            try {
                // Chat 7 and log 123 give "7_123", the same form getRecentKey builds.
                String format = String.format("%s_%s", new Object[]{chatId, chatLog.logId});
                if (recentKeys.containsKey(format)) {
                    Logger.infoArgs("skip duplate key %s", new Object[]{format});
                } else {
                    try {
                        chatLog.insertOrThrow();
                        recentKeys.put(format, Integer.valueOf(0));
                    } catch (SQLiteConstraintException e) {
                        recentKeys.put(format, Integer.valueOf(0));
                        Object[] args = new Object[2];
                        args[0] = e.toString();
                        args[1] = chatLog.toString();
                        Logger.warnArgsDefault("%s, %s", args);
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // Runs after endTransaction, so listeners see the committed rows, and it runs even
            // when the insert was skipped.
            ChatLogStore.getInstance().onChatLogsAdded(chatId);
        }
	}

	/**
	 * The whole list is written in one transaction, and listeners get one notification for the
	 * chat however many rows were new. Every element must be a ChatLog or the cast throws.
	 */
	public static void insertAll(long chatId, List list) {
        synchronized (ChatLog.class) {
            SQLiteDatabase database = TalkDatabase.getInstance().getDatabase();
            database.beginTransaction();
            try {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ChatLog chatLog = (ChatLog) it.next();
                    String format = String.format("%s_%s", new Object[]{chatId, chatLog.logId});
                    if (recentKeys.containsKey(format)) {
                        Logger.infoArgs("skip duplate key %s", new Object[]{format});
                    } else {
                        try {
                            chatLog.insertOrThrow();
                            recentKeys.put(format, Integer.valueOf(0));
                        } catch (SQLiteConstraintException e) {
                            recentKeys.put(format, Integer.valueOf(0));
                            Object[] args = new Object[2];
                            args[0] = e.toString();
                            args[1] = chatLog;
                            Logger.warnArgsDefault("%s, %s", args);
                        }
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            ChatLogStore.getInstance().onChatLogsAdded(chatId);
        }
	}

	/**
	 * Unlike countInRange this counts rows of every type, and any failure is logged and reported
	 * as 0.
	 */
	public static int countByChat(long chatId) {
        Cursor cursor = null;
        try {
            cursor = TalkDatabase.getInstance().getDatabase().rawQuery("SELECT COUNT(id) FROM chat_logs WHERE chat_id = ?", new String[]{String.valueOf(chatId)});
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            Logger.errorStack(e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fills the fields from named columns after the inherited loader runs. If the attachment JSON
     * holds a defined message type that differs from the column, the object takes that type (and
     * its message, if present) and writes itself back.
     */
    private static ChatLog fromCursor(Cursor cursor) {
        ChatLog chatLog = new ChatLog();
        chatLog.loadFromCursor(cursor);
        chatLog.logId = cursor.getLong(cursor.getColumnIndex("id"));
        chatLog.messageType = MessageType.fromValue(cursor.getInt(cursor.getColumnIndex("type")));
        chatLog.chatRoomId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chatLog.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        chatLog.message = cursor.getString(cursor.getColumnIndex("message"));
        chatLog.attachment = cursor.getString(cursor.getColumnIndex("attachment"));
        chatLog.createdAt = cursor.getInt(cursor.getColumnIndex("created_at"));
        if (!TextUtils.isEmpty(chatLog.attachment)) {
            try {
                JSONObject json = new JSONObject(chatLog.attachment);
                if (json.has(PrefKeys.ATTACHMENT_MESSAGE_TYPE)) {
                    MessageType fromValue = MessageType.fromValue(json.getInt(PrefKeys.ATTACHMENT_MESSAGE_TYPE));
                    // the attachment carries a newer type: take it over and store the log again
                    if (fromValue != MessageType.UNDEFINED && fromValue != chatLog.messageType) {
                        Object[] args = new Object[2];
                        args[0] = chatLog.messageType;
                        args[1] = chatLog.message;
                        Logger.infoArgs("migrate new message from type %s, %s", args);
                        chatLog.messageType = fromValue;
                        if (json.has(PrefKeys.ATTACHMENT_MESSAGE)) {
                            chatLog.message = json.getString(PrefKeys.ATTACHMENT_MESSAGE);
                        }
                        args = new Object[2];
                        args[0] = chatLog.messageType;
                        args[1] = chatLog.message;
                        Logger.infoArgs("migrate new message to type %s, %s", args);
                        // Persists the migrated type and message so the row matches the object
                        // that is returned.
                        chatLog.update();
                    }
                }
            } catch (Exception e) {
                Logger.debugStackString(e);
            }
        }
        return chatLog;
    }

	/**
	 * Returns at most 500 logs with id above afterLogId, oldest first.
	 */
	public static List getLogsAfter(long chatId, long afterLogId) {
		String limit = String.valueOf(500);
		Logger.debugArgs("==========> start %s, limit %s", new Object[]{afterLogId, 500});
		Cursor query = TalkDatabase.getInstance().getDatabase().query("chat_logs", null, "chat_id = ? AND id > ?", new String[]{String.valueOf(chatId), String.valueOf(afterLogId)}, null, null, "id ASC", limit);
		if (query == null) {
			return new ArrayList(0);
		}
		int count = query.getCount();
		List arrayList = new ArrayList(count);
		try {
			for (int i = 0; i < count; i++) {
				query.moveToPosition(i);
				arrayList.add(fromCursor(query));
			}
		} finally {
			query.close();
		}
		return arrayList;
	}

	/**
	 * Lowest-id log of the chat, or null when the chat has no rows or the query gives no cursor.
	 */
	public static ChatLog getFirstLog(long chatId) {
		Cursor query = TalkDatabase.getInstance().getDatabase().query("chat_logs", null, "chat_id = ? ", new String[]{String.valueOf(chatId)}, null, null, "id ASC", "1");
		if (query == null) {
			return null;
		}
		ChatLog firstLog;
		try {
			if (query.moveToNext()) {
				firstLog = fromCursor(query);
			} else {
				firstLog = null;
			}
		} finally {
			query.close();
		}
		return firstLog;
	}

	/**
	 * Pages backward: beforeLogId 100 fetches the 30 highest ids below 100, and a value of 0 or
	 * less becomes Long.MAX_VALUE so the newest 30 are taken. The result list is in ascending id
	 * order.
	 */
	private static List queryLogsBefore(long chatId, long beforeLogId) {
		String limit = String.valueOf(30);
		long startLogId = beforeLogId <= 0 ? Long.MAX_VALUE : beforeLogId;
		Logger.debugArgs("start %s, limit %s", new Object[]{startLogId, 30});
		Cursor query = TalkDatabase.getInstance().getDatabase().query("chat_logs", null, "chat_id = ? AND id < ?", new String[]{String.valueOf(chatId), String.valueOf(startLogId)}, null, null, "id DESC", limit);
		if (query == null) {
			return new ArrayList(0);
		}
		int count = query.getCount();
		List arrayList = new ArrayList(count);
		try {
			// rows come newest first; add them oldest first
			for (int i = 0; i < count; i++) {
				query.moveToPosition((count - i) - 1);
				arrayList.add(fromCursor(query));
			}
		} finally {
			query.close();
		}
		return arrayList;
	}

	/**
	 * Removes every log of the chat and then notifies ChatLogStore.
	 */
	public static void deleteByChat(long chatId) {
		TalkDatabase.getInstance().getDatabase().delete("chat_logs", "chat_id = " + chatId, null);
        ChatLogStore.getInstance().onChatLogsDeleted(chatId);
	}

	/**
	 * The 20 highest ids across all chats, reordered oldest first like queryLogsBefore.
	 */
	public static List getLatestLogs() {
		String limit = String.valueOf(20L);
		Cursor query = TalkDatabase.getInstance().getDatabase().query("chat_logs", null, null, null, null, null, "id DESC", limit);
		if (query == null) {
			return new ArrayList(0);
		}
		int count = query.getCount();
		List arrayList = new ArrayList(count);
		try {
			for (int i = 0; i < count; i++) {
				query.moveToPosition((count - i) - 1);
				arrayList.add(fromCursor(query));
			}
		} finally {
			query.close();
		}
		return arrayList;
	}

	/**
	 * Column names match what fromCursor reads, plus "v", which holds getJson().
	 */
	@Override
	public final ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("v", getJson());
		contentValues.put("id", Long.valueOf(logId));
		contentValues.put("type", Integer.valueOf(messageType.getValue()));
		contentValues.put("chat_id", Long.valueOf(chatRoomId));
		contentValues.put("user_id", Long.valueOf(userId));
		contentValues.put("message", message);
		contentValues.put("attachment", attachment);
		contentValues.put("created_at", Integer.valueOf(createdAt));
		return contentValues;
	}

	/**
	 * The cast truncates toward zero, so 123.7 keeps logId 123 while getTimestamp still returns
	 * 123.7.
	 */
	public final void setPreciseId(double value) {
		preciseId = value;
        logId = (long)value;
	}

	public final void setCreatedAt(int createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * attachment and createdAt keep their old values when the response lacks them; CREATED_AT wins
	 * over FALLBACK_CREATED_AT when both exist.
	 */
	public final void readFrom(ApiResponse apiResponse) {
		logId = apiResponse.getLong(PrefKeys.LOG_ID);
		chatRoomId = apiResponse.getLong(PrefKeys.CHAT_ID);
		messageType = MessageType.fromValue(apiResponse.getInt(PrefKeys.TYPE));
		userId = apiResponse.getLong(PrefKeys.USER_ID);
		message = apiResponse.getString(PrefKeys.MESSAGE);
		if (apiResponse.has(PrefKeys.ATTACHMENT)) {
			attachment = apiResponse.getString(PrefKeys.ATTACHMENT);
		}
		if (apiResponse.has(PrefKeys.CREATED_AT)) {
			createdAt = apiResponse.getInt(PrefKeys.CREATED_AT);
		} else if (apiResponse.has(PrefKeys.FALLBACK_CREATED_AT)) {
			createdAt = apiResponse.getInt(PrefKeys.FALLBACK_CREATED_AT);
		}
	}

	public final void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	/**
	 * Stored in properties, not in the complete field that markComplete and isComplete use.
	 */
	public final void setFileComplete(boolean complete) {
        properties.putBoolean("isComplteFile", complete);
	}

	@Override
	public final String getKeyColumn() {
		return "id";
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	@Override
	public final long getId() {
		return logId;
	}

	@Override
	public final int compareTo(Object other) {
		ChatLog chatLog = (ChatLog) other;
		if (logId < chatLog.logId) {
			return -1;
		}
		if (logId > chatLog.logId) {
			return 1;
		}
		return 0;
	}

	public final void setAttachmentSize(long size) {
        properties.putLong("attachmentSize", size);
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof ChatLog)) {
			return false;
		}
		ChatLog chatLog = (ChatLog) other;
		if (logId == chatLog.logId) {
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Keeps the low 32 bits of logId, so logs that are equal by id always hash alike.
		return (int)logId;
	}

	/**
	 * Same "chatId_logId" form as the duplicate-check keys built in insertOnce and insertAll.
	 */
	public final String getRecentKey() {
		return chatRoomId + "_" + logId;
	}

	/**
	 * Prefers the fractional id from setPreciseId; a log read from the database has preciseId 0
	 * and returns its logId.
	 */
	public final double getTimestamp() {
        if (preciseId != 0.0) {
            return preciseId;
        }
        return (double)logId;
	}

	public final long getLogId() {
        return logId;
	}

	public final MessageType getMessageType() {
		return messageType;
	}

	/**
	 * Only Plus messages look inside the attachment. A successful parse is cached; after a JSON
	 * error the value stays UNDEFINED, so the next call parses again.
	 */
	public final MessageType getInlineMessageType() {
		if (messageType == MessageType.Plus && inlineMessageType == MessageType.UNDEFINED) {
			try {
				inlineMessageType = MessageType.fromValue(new JSONObject(attachment).getInt("inlineMessageType"));
			} catch (JSONException e) {
				Logger.errorStack(e);
				inlineMessageType = MessageType.UNDEFINED;
			}
		}
		return inlineMessageType;
	}

    public final long getChatRoomId() {
        return chatRoomId;
    }

    public final long getUserId() {
        return userId;
    }

	public final String getMessage() {
		return message;
	}

	public final String getAttachment() {
		return attachment;
	}

	public final int getCreatedAt() {
		return createdAt;
	}

    /**
     * Only sets the in-memory flag; toContentValues does not write it, so it is lost when the log
     * is read back.
     */
    public final void markComplete() {
        complete = true;
    }

	@Override
	public final String toString() {
		return "ChatLog [id=" + logId + ", type=" + messageType + ", chatRoomId=" + chatRoomId + ", userId=" + userId + ", message=" + message + ", attachment=" + attachment + ", createdAt=" + createdAt + "]";
	}

	public final boolean isComplete() {
		return complete;
	}

	/**
	 * Resolves the sender through the chat room found by chatRoomId and the member with this
	 * userId.
	 */
	public final ChatMember getSender() {
		return ChatRoom.findById(chatRoomId).getMember(userId);
	}

	public final long getAttachmentSize() {
		return properties.getLong("attachmentSize");
	}

	/**
	 * Reads true when the flag was never set.
	 */
	public final boolean isFileComplete() {
		return properties.getBoolean("isComplteFile", true);
	}

	/**
	 * Binds the record to the chat_logs table, which getKeyColumn keys by "id".
	 */
	public ChatLog() {
		super("chat_logs");
	}
}
