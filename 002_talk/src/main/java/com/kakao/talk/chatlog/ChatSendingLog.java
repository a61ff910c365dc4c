/*
 * Holds one outgoing chat message as a row of chat_sending_logs: its type, chat id, text, JSON
 * attachment, send status, offset and creation time. toContentValues flattens it for writing, and
 * loadAll rebuilds every row in a given order. Until an id is assigned, a temporary id kept in the
 * record properties serves as its identity. getEffectiveId chooses between the two ids, and equals
 * and compareTo both compare by it, so unsaved logs can still be matched and sorted. The
 * attachment JSON carries the content URI and file name.
 */
package com.kakao.talk.chatlog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.cache.DatabaseRecord;
import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.config.MessageType;
import com.kakao.skeleton.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메세지를 전송할 때 사용하는 Entity
 * 
 */
public final class ChatSendingLog extends DatabaseRecord implements Comparable {
	/**
	 * Zero means no id has been assigned yet; toContentValues then writes no _id and
	 * getEffectiveId falls back to the temporary id.
	 */
	private long id;
	private MessageType type;
	private long chatId;
	private String message;
	private JSONObject attachment;
	private SendStatus status;
	/**
	 * Only reset to 0 or restored from the row; it is written unchanged to the offset column.
	 */
	private int offset;
	private int createdAt;
	private boolean dirty;

	/**
	 * Starts with an empty attachment and Normal status, so a fresh log serializes with attachment
	 * "{}" and status code 0.
	 */
	public ChatSendingLog() {
		super("chat_sending_logs");
		this.attachment = new JSONObject();
		this.status = SendStatus.Normal;
	}

	@Override
	public final String getKeyColumn() {
		return "_id";
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}


	public final long getLogId() {
		return id;
	}

	public final MessageType getType() {
		return type;
	}

	public final void setType(MessageType type) {
		this.type = type;
	}

	public final SendStatus getStatus() {
		return status;
	}

	public final void setStatus(SendStatus status) {
		this.status = status;
	}

	public final void setChatId(long chatId) {
		this.chatId = chatId;
	}

	public final long getChatId() {
		return chatId;
	}

	public final void resetOffset() {
		this.offset = 0;
	}

	public final void setCreatedAt(int createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * Stores the URI as a string under content_uri; a JSONException is logged and turned into
	 * UnknownError.
	 */
	public final void setContentUri(Uri contentUri) {
		try {
			attachment.put("content_uri", contentUri.toString());
		} catch (JSONException e) {
			Logger.errorStack(e);

			throw new UnknownError();
		}
	}

	/**
	 * Returns null when no URI was ever stored; otherwise parses the stored string back into a
	 * Uri.
	 */
	public final Uri getContentUri() {
		if (!attachment.has("content_uri")) {
			return null;
		}

		try {
			return Uri.parse(attachment.getString("content_uri"));
		} catch (JSONException e) {
			Logger.errorStack(e);

			throw new UnknownError();
		}
	}

	@Override
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// "v" holds the record's JSON form from getJson.
		values.put("v", this.getJson());

		// A log with id 0 produces values with no _id column at all.
		if (0 != this.id) {
			values.put("_id", id);
		}

		// type must be set before this call, since a null type throws NullPointerException here.
		values.put("type", type.getValue());
		values.put("chat_id", chatId);
		values.put("message", message);
		if (attachment != null) {
			values.put("attachment", attachment.toString());
		}
		values.put("status", status.getCode());
		values.put("offset", offset);

		values.put("created_at", createdAt);

		return values;
	}

	@Override
	public final long getId() {
		return id;
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final void clearDirty() {
		this.dirty = false;
	}

	/**
	 * Reads every row of chat_sending_logs, sorted by orderBy (an SQL ORDER BY clause, or null for
	 * the database's order); a null cursor yields an empty list. For each row, loadFromCursor
	 * first restores base-record state, and then each column is copied into its field. An
	 * attachment column that is not valid JSON lets the JSONException propagate, and the finally
	 * block still closes the cursor.
	 */
	public static List<ChatSendingLog> loadAll(String orderBy) throws JSONException {
		List<ChatSendingLog> chatSendingLogs = null;

		SQLiteDatabase db = TalkDatabase.getInstance().getDatabase();
		Cursor cursor = db.query("chat_sending_logs", null, null, null, null, null, orderBy);

		if (cursor == null) {
			return new ArrayList<ChatSendingLog>(0);
		}

		try {
			int size = cursor.getCount();

			chatSendingLogs = new ArrayList<ChatSendingLog>(size);

			if (size != 0) {

				// moveToFirst followed by size moveToNext calls visits each row exactly once.
				cursor.moveToFirst();

				for (int i = 0; i < size; i++) {
					ChatSendingLog chatLoggingSend = new ChatSendingLog();
					chatLoggingSend.loadFromCursor(cursor);
					chatLoggingSend.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					chatLoggingSend.setType(MessageType.fromValue(cursor.getInt(cursor.getColumnIndex("type"))));
					chatLoggingSend.setChatId(cursor.getLong(cursor.getColumnIndex("chat_id")));
					chatLoggingSend.setMessage(cursor.getString(cursor.getColumnIndex("message")));
					chatLoggingSend.attachment = new JSONObject(cursor.getString(cursor.getColumnIndex("attachment")));
					chatLoggingSend.setStatus(SendStatus.fromCode(cursor.getInt(cursor.getColumnIndex("status"))));
					chatLoggingSend.offset = cursor.getInt(cursor.getColumnIndex("offset"));
					chatLoggingSend.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));

					chatSendingLogs.add(chatLoggingSend);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}

		return chatSendingLogs;
	}

	/**
	 * Stored in the record properties and read by getEffectiveId only while id is 0.
	 */
	public final void saveTempId(long tempId) {
		properties.putLong("tempId", tempId);
	}

	/**
	 * For example, id 0 with saved tempId 42 gives 42, and once id becomes 7 it gives 7.
	 */
	public final long getEffectiveId() {
		if (this.id == 0) {
			return properties.getLong("tempId");
		} else {
			return this.id;
		}
	}

	/**
	 * Equality depends only on the effective id, so two logs with the same id are equal even when
	 * their messages differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ChatSendingLog) {
			ChatSendingLog rhs = (ChatSendingLog)o;

			return this.getEffectiveId() == rhs.getEffectiveId();
		} else {
			return false;
		}
	}

	@Override
	public int compareTo(Object another) {
		ChatSendingLog rhs = (ChatSendingLog)another;

		if (this.getEffectiveId() < rhs.getEffectiveId()) {
			return -1;
		} else if (this.getEffectiveId() > rhs.getEffectiveId()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 첨부 파일의 이름을 정한다.
	 */
	public final void setName(String attachmentFileName) {
		try {
			// A JSONException is only logged, and any earlier name stays in place.
			attachment.put("name", attachmentFileName);
		} catch (JSONException e) {
			Logger.errorStack(e);
		}
	}

	/**
	 * 첨부 파일의 이름을 얻는다.
	 */
	public final String getName() {
		try {
			if (attachment.has("name")) {
				return attachment.getString("name");
			} else {
				// A missing name yields a localized string resource rather than null; only a
				// JSONException returns null.
				return GlobalApplication.getInstance().getString(R.string.error_message_for_unknown_user);
			}
		} catch (JSONException e) {
			Logger.errorStack(e);

			return null;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ChatSendingLog [id=").append(id).append(", type=").append(type).append(", chatRoomId=").append(chatId).append(", message=").append(message).append(
				", attachment=").append(attachment).append(", status=").append(status).append(", offset=").append(offset).append(", createdAt=").append(
				createdAt).append(", dirty=").append(dirty).append("]");
		return sb.toString();
	}
}
