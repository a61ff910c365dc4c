/*
 * Tracks how each emoticon is used in the recently_emoticons table, keyed by emoticon_id, storing
 * its last-used time and use count. save performs an upsert: it looks for an existing row and
 * updates it, or inserts a new record when none exists. loadAll returns every row in a requested
 * order, and both paths build records through fromCursor, which restores base-record state before
 * reading the three columns.
 */
package com.kakao.talk.chatlog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kakao.talk.cache.DatabaseRecord;
import com.kakao.talk.cache.TalkDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 최근 사용한 Emoticon 정보를 저장하고 읽어오기 위해서 사용한다.
 * 
 */
public final class RecentEmoticon extends DatabaseRecord {
	private int emoticonId;
	private long lastUsedAt;
	private int countUsed;

	public RecentEmoticon() {
		super("recently_emoticons");
	}

	public int getEmoticonId() {
		return this.emoticonId;
	}

	/**
	 * No _id is written; getKeyColumn and getId name emoticon_id and its value as the row key.
	 */
	@Override
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();

		values.put("v", this.getJson());
		values.put("emoticon_id", this.emoticonId);
		values.put("last_used_at", this.lastUsedAt);
		values.put("count_used", this.countUsed);

		return values;
	}

	@Override
	public final String getKeyColumn() {
		return "emoticon_id";
	}

	@Override
	public final long getId() {
		return emoticonId;
	}

	/**
	 * lastUsedAt and countUsed overwrite the stored values rather than adding to them, so the
	 * caller supplies the new total; passing 3 for an emoticon stored with 5 leaves 3. An existing
	 * row comes back through fromCursor, so its base state is loaded before update.
	 */
	public static void save(final int emoticonId, long lastUsedAt, int countUsed) {
		boolean insert = false;

		RecentEmoticon recentEmoticon = RecentEmoticon.findByEmoticonId(emoticonId);

		if (recentEmoticon == null) {
			insert = true;
			recentEmoticon = new RecentEmoticon();
		}

		recentEmoticon.emoticonId = emoticonId;
		recentEmoticon.lastUsedAt = lastUsedAt;
		recentEmoticon.countUsed = countUsed;

		if (insert) {
			recentEmoticon.insert();
		} else {
			final RecentEmoticon refTarget = recentEmoticon;
			refTarget.update();
		}
	}

	/**
	 * The id is concatenated into the WHERE clause, and since it is a long it can only contain
	 * digits and a minus sign. Returns null when no row matches, or the first matching row
	 * otherwise.
	 */
	private static RecentEmoticon findByEmoticonId(long emoticonId) {
		RecentEmoticon recentEmoticon = new RecentEmoticon();

		SQLiteDatabase db = TalkDatabase.getInstance().getDatabase();
		Cursor cursor = db.query("recently_emoticons", null, "emoticon_id" + "=" + emoticonId, null, null, null, null);

		try {
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();

				recentEmoticon = fromCursor(cursor);
			} else {
				recentEmoticon = null;
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}

		return recentEmoticon;
	}

	/**
	 * The cursor must already be positioned on a row; base-record state is restored before the
	 * columns are read.
	 */
	private static RecentEmoticon fromCursor(Cursor cursor) {
		RecentEmoticon recentEmoticon = new RecentEmoticon();
		recentEmoticon.loadFromCursor(cursor);

		recentEmoticon.emoticonId = cursor.getInt(cursor.getColumnIndex("emoticon_id"));
		recentEmoticon.lastUsedAt = cursor.getLong(cursor.getColumnIndex("last_used_at"));
		recentEmoticon.countUsed = cursor.getInt(cursor.getColumnIndex("count_used"));

		return recentEmoticon;
	}

	/**
	 * A null cursor yields an empty list, and the finally block closes the cursor even if reading
	 * a row fails.
	 */
	public static List<RecentEmoticon> loadAll(String orderBy) {
		List<RecentEmoticon> id = null;

		SQLiteDatabase db = TalkDatabase.getInstance().getDatabase();
		Cursor cursor = db.query("recently_emoticons", null, null, null, null, null, orderBy);

		if (cursor == null) {
			return new ArrayList<RecentEmoticon>(0);
		}

		try {
			int size = cursor.getCount();

			id = new ArrayList<RecentEmoticon>(size);

			if (size != 0) {

				cursor.moveToFirst();

				for (int i = 0; i < size; i++) {
					id.add(fromCursor(cursor));
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}

		return id;
	}

	public long getLastUsedAt() {
		return lastUsedAt;
	}

	public int getCountUsed() {
		return countUsed;
	}
}
