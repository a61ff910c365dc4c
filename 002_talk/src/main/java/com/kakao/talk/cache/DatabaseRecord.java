/*
 * Base for one table row: subclasses turn it into ContentValues and name its key column and id,
 * while a JsonStore bound to column "v" keeps a JSON object loaded from a cursor or a string.
 * insert, update, delete and updateFromMap all reach the database through the TalkDatabase
 * singleton and target rows by keyColumn=id.
 */
package com.kakao.talk.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Iterator;
import java.util.Map;

/**
 * 테이블별 generic record에 대한 벡터
 */
public abstract class DatabaseRecord {
	protected JsonStore properties;
	private String tableName;

	public abstract ContentValues toContentValues();

	public DatabaseRecord(String tableName) {
		this.tableName = tableName;
		this.properties = new JsonStore("v");
	}

	public final void loadFromCursor(Cursor c) {
		properties.loadFromCursor(c);
	}

	public final void loadFromJson(String json) {
		properties.loadFromJson(json);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void updateFromMap(Map cache) {
		ContentValues values = new ContentValues();

		Iterator iter = cache.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			String value = (String) cache.get(name);

			values.put(name, value);
		}
		TalkDatabase.getInstance().getDatabase().update(tableName, values, whereClause(), null);
	}

	public abstract String getKeyColumn();

	public abstract long getId();

	public final long insert() {
		return TalkDatabase.getInstance().insert(tableName, toContentValues());
	}

	public final long insertOrThrow() {
		return TalkDatabase.getInstance().insertOrThrow(tableName, toContentValues());
	}

	public final void update() {
		TalkDatabase.getInstance().getDatabase().update(tableName, toContentValues(), whereClause(), null);
	}

	/**
	 * Builds the filter by concatenation, e.g. key column "chat_id" and id 42 give "chat_id=42";
	 * every row with that key matches.
	 */
	private String whereClause() {
		return getKeyColumn() + "=" + getId();
	}

	public final void delete() {
		TalkDatabase.getInstance().getDatabase().delete(tableName, whereClause(), null);
	}

	public final String getJson() {
		return properties.toJsonString();
	}

}
