/*
 * Stores emoticon usage rows in the recently_emoticons table and reads them back. Writes go
 * through insertOrUpdate, which tries an insert first and updates when the insert fails. Reads
 * build raw SQL and pass it to queryList, which maps each cursor row into a new instance.
 * findRecent returns rows joined to an item (item_id not 0), while findAll returns only the rows
 * whose item_id is 0. compareTo orders the results by usage count and then by recency.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.db.DbRecord;

import java.util.ArrayList;
import java.util.List;

public final class RecentEmoticon extends DbRecord implements Comparable {
	/**
	 * Primary key column; getPrimarykey returns it, so update and delete target rows by this id.
	 */
	private int emoticonId;
	private long lastUsedAt;
	private int countUsed;
	private String itemId;

	public RecentEmoticon() {
		super("recently_emoticons");
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * Any exception from createOrThrow, for example a key that already exists, turns the call into
	 * an update of the same id with the new values.
	 */
	public static void insertOrUpdate(int emoticonId, long lastUsedAt, int countUsed, String itemId) {
		RecentEmoticon emoticon = new RecentEmoticon();
		emoticon.emoticonId = emoticonId;
		emoticon.lastUsedAt = lastUsedAt;
		emoticon.countUsed = countUsed;
		emoticon.itemId = itemId;

		try {
			emoticon.createOrThrow();
		} catch (Exception e) {
			emoticon.update();
		}
	}

	/**
	 * A non-null query becomes the text of the ORDER BY clause; with null the rows come back in
	 * whatever order the database returns them.
	 */
	public static List<RecentEmoticon> findRecent(String query) {
		StringBuilder s = new StringBuilder();
		s.append("select R.* from recently_emoticons R")
				.append(" inner join item I on R.item_id=I.id")
				.append(" where R.item_id <> ").append("0");

		if (query != null) {
			s.append(" order by ")
					.append(query);
		}

		return queryList(s.toString());
	}

	public static int countByItemId(String itemId) {
		return getDAO().getDatabase().delete("recently_emoticons", "item_id=?", new String[] { String.valueOf(itemId) });
	}

	/**
	 * Reads every row of the result into a new list; a null cursor or zero rows both give an empty
	 * list, never null.
	 */
	private static List<RecentEmoticon> queryList(final String sql) {
		Cursor cursor = getDAO().getDatabase().rawQuery(sql, null);
		if (cursor == null) {
			return new ArrayList<RecentEmoticon>(0);
		}

		// The finally block closes the cursor on every path, including the early return for zero
		// rows.
		try {
			final int count = cursor.getCount();
			ArrayList<RecentEmoticon> list = new ArrayList<RecentEmoticon>(count);
			if (count == 0) {
				return list;
			}

			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				RecentEmoticon entity = new RecentEmoticon();

				// setV loads the base record's version column first; the four lookups below assume
				// the query selected these columns by name.
				entity.setV(cursor);
				entity.emoticonId = cursor.getInt(cursor.getColumnIndex("emoticon_id"));
				entity.lastUsedAt = cursor.getLong(cursor.getColumnIndex("last_used_at"));
				entity.countUsed = cursor.getInt(cursor.getColumnIndex("count_used"));
				entity.itemId = cursor.getString(cursor.getColumnIndex("item_id"));

				list.add(entity);

				cursor.moveToNext();
			}
			return list;

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}


	/**
	 * Rows with item_id 0 are the ones findRecent leaves out, so between them the two queries
	 * split the table on that value.
	 */
	public static List<RecentEmoticon> findAll() {
		StringBuilder s = new StringBuilder();
		s.append("select * from recently_emoticons where item_id=").append("0");

		return queryList(s.toString());
	}

	public int getEmoticonId() {
		return emoticonId;
	}

	public void setEmoticonId(int emoticonId) {
		this.emoticonId = emoticonId;
	}

	public void setLastUsedAt(long lastUsedAt) {
		this.lastUsedAt = lastUsedAt;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public long getLastUsedAt() {
		return lastUsedAt;
	}

	public void setCountUsed(int countUsed) {
		this.countUsed = countUsed;
	}

	public int getCountUsed() {
		return countUsed;
	}

	@Override
	public int compareTo(Object o) {
		RecentEmoticon other = (RecentEmoticon)o;
		// Higher countUsed sorts first, and for equal counts the newer lastUsedAt sorts first.
		// This method returns 0 only when both countUsed and lastUsedAt are equal.
		if (countUsed == other.countUsed && lastUsedAt == other.lastUsedAt) {
			return 0;
		}
		// Example: counts 3 and 5 give 1, so the first sorts after; with equal counts, lastUsedAt
		// 100 against 200 also gives 1.
		boolean firstBigger = countUsed < other.countUsed || (countUsed <= other.countUsed && lastUsedAt < other.lastUsedAt);
		if ( firstBigger ) {
			return 1;
		} else {
			return -1;
		}
	}

	@Override
	public String getPrimaryColumnName() {
		return "emoticon_id";
	}

	@Override
	public long getPrimarykey() {
		return emoticonId;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues r = new ContentValues();
		r.put("v", getV());
		r.put("emoticon_id", emoticonId);
		r.put("last_used_at", lastUsedAt);
		r.put("count_used", countUsed);
		r.put("item_id", itemId);

		return r;
	}

	@Override
	public String toString() {
		return StringUtils.concat(new String[] { "itemId:", itemId, "emoticonID:", String.valueOf(emoticonId), " lastUsedAt:", String.valueOf(lastUsedAt), " countUsed:", String.valueOf(countUsed) }).toString();
	}
}
