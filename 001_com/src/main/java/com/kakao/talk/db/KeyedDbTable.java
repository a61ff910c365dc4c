package com.kakao.talk.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;

abstract public class KeyedDbTable<T> {
	
	abstract public String getKeyColumn();
	abstract public String getCondition(T t);
	
	protected String tableName;

	public KeyedDbTable(String tableName) {
		super();
		
		this.tableName = tableName;
	}

	
	public int deleteById(long id) {
		String condition = getKeyColumn() + "=" + String.valueOf(id);
		return KakaoTalkDatabase.getInstance().getDatabase().delete(tableName, condition, null);
	}
	
	/**
	 * Insert new record. Throws when a record with the same key exists.
	 * 
	 * @param values
	 * @throws android.database.sqlite.SQLiteConstraintException
	 */
	public final long insert(ContentValues values) {
		return KakaoTalkDatabase.getInstance().getDatabase().insertOrThrow(tableName, values);
	}
	
	public final void updateById(long id, ContentValues values) {
		String condition = getKeyColumn() + "=" + String.valueOf(id);
		KakaoTalkDatabase.getInstance().getDatabase().update(tableName, values, condition, null);
	}

	/**
	 * Insert new record, or on SQLiteConstraintException update the record
	 * matching the condition of t.
	 * 
	 * @param t
	 * @param values
	 */
	public final void createOrUpdate(T t, ContentValues values) {
		try {
			insert(values);
		} catch (SQLiteConstraintException ex) {
			update(t, values);
		}
	}
	
	/**
	 * Condition에 해당되는 Record를 values 로 업데이트 한다.
	 *   
	 * @param t
	 * @param values
	 */
	public final void update(T t, ContentValues values) {
		KakaoTalkDatabase.getInstance().getDatabase().update(tableName, values, getCondition(t), null);
	}

}
