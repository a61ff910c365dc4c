package com.kakao.talk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.kakao.skeleton.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract public class DbRecord {
	
	public static final String COL_V = "v";
	protected String tableName;
	protected JsonColumnRecord jv;

	public DbRecord(String tableName) {
		super();
		
		this.tableName = tableName;
		jv = new JsonColumnRecord(COL_V);
	}

	public static KakaoTalkDatabase getDAO() {
		return KakaoTalkDatabase.getInstance();
	}
	
	public abstract ContentValues toContentValues();
	
	public ContentValues toContentValuesWithoutV() {
		return null;
	};
	
	abstract public String getPrimaryColumnName();
	abstract public long getPrimarykey();
	
	protected String getPrimaryCondition() {
		return getPrimaryColumnName() + "=" + getPrimarykey();
	}
	
	public String getV() {
		return jv.toJsonString();
	}

	public void setV(String jsonString) {
		jv.loadJson(jsonString);
	}
	
	public void setV(Cursor cursor) {
		jv.loadFromCursor(cursor);
	}
	
	public void setVforMerge(String jsonString){
		JsonColumnRecord tmpRecord = new JsonColumnRecord("");
		tmpRecord.loadJson(jsonString);
		Iterator iterator = tmpRecord.keyIterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			jv.putObject(key, tmpRecord.getObject(key));
		}
	}
	
	/**
	 * db 에 레코드를 생성한다.  
	 */
	public long create() {
		return getDAO().insert(tableName, toContentValues());
	}
	
	/**
	 * contentValues 로 db 에 레코드를 생성한다.  
	 */
	public long create(ContentValues contentValues) {
		return getDAO().insert(tableName, contentValues);
	}
	
	/**
	 * 테이블에 레코드를 생성한다. 이때 Id 가 겹치는 레코드가 있으면
	 * throw SQLiteConstraintException 을 호출한다.   
	 * primary key 레코드의 중복을 허용하지 않고 싶으면 이메소드를 호출할 것 
	 *  
	 * @throws SQLiteConstraintException
	 */
	public long createOrThrow() {
		return getDAO().insertOrThrow(tableName, toContentValues());
	}

	/**
	 * 테이블에 레코드를 생성한다. 이때 Id 가 겹치는 레코드가 있으면
	 * throw SQLiteConstraintException 을 호출한다.   
	 * primary key 레코드의 중복을 허용하지 않고 싶으면 이메소드를 호출할 것 
	 *  
	 * @throws SQLiteConstraintException
	 */
	public long createOrThrow(ContentValues contentValues) {
		return getDAO().insertOrThrow(tableName, contentValues);
	}

	/**
	 * DB에 레코드를 생성하거나 키가 동일한 데이터가 있으면 replace 한다.  
	 */
	public long replace() {
		return getDAO().replace(tableName, toContentValues());
	}

	/**
	 * DB에 레코드를 생성하거나 키가 동일한 데이터가 있으면 replace 한다.  
	 */
	public long replace(ContentValues contentValues) {
		return getDAO().replace(tableName, contentValues);
	}

	public long replaceWithoutV() {
		return getDAO().replace(tableName, toContentValuesWithoutV());
	}

	/**
	 * 테이블에 레코드가 없으면 insert 를, 레코드가 있으면 해당 키의 레코드를 toContentValues() 로 업데이트 한다.
	 */
	public void createOrUpdate() {
		createOrUpdate(toContentValues());
	}

	/**
	 * 테이블에 레코드가 없으면 insert 를, 레코드가 있으면 해당 키의 레코드를 넘어온 contentValues 로 업데이트 한다.
	 */
	public void createOrUpdate(ContentValues contentValues) {
		try {
			createOrThrow(contentValues);
		}
		catch (SQLiteConstraintException e) {
			Logger.warn(e.getMessage() + contentValues.toString());
			update(contentValues);
		}
	}

	public void destroy() {
		getDAO().getDatabase().delete(tableName, getPrimaryCondition(), null);
	}

	public void update() {
		getDAO().getDatabase().update(tableName, toContentValues(), getPrimaryCondition(), null);
	}

	public void update(ContentValues contentValues) {
		getDAO().getDatabase().update(tableName, contentValues, getPrimaryCondition(), null);
	}
	
	public void update(Map<String, String> arg) {
		ContentValues contentValues = new ContentValues();
		for (String key : arg.keySet()) {
			contentValues.put(key, arg.get(key));
		}
		getDAO().getDatabase().update(tableName, contentValues, getPrimaryCondition(), null);
	}

	public void updateV() {
		Map<String, String> contentValues = new HashMap<String, String>();
		contentValues.put(COL_V, getV());
		update(contentValues);
	}
	
}
