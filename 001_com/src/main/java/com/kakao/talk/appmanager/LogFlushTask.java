/*
 * Drains the tracker's queue of pending SQL statements and runs them in one database transaction.
 * Success commits and returns true; a SQLiteException is logged, the transaction ends without
 * being marked successful, and false is returned.
 */
package com.kakao.talk.appmanager;

import android.database.sqlite.SQLiteException;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.talk.db.KakaoTalkDatabase;

/**
 * Background task for log flush.
 * 
 */
final class LogFlushTask extends HeavyTask {
	
	final PageTracker cache;
	
	LogFlushTask(final PageTracker cache){
		this.cache = cache;
	}
	
	@Override
	public Object call() {
		return flushLogs();
	}
	
	private Boolean flushLogs(){
		// execute the queued queries in one transaction
		final TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
		db.beginTransaction();
		try {
			String query;
			// poll removes each statement as it is taken, so statements already taken when a
			// failure occurs are gone from the queue even though the transaction is not committed.
			while ((query = this.cache.pendingQueries.poll()) != null) {
				db.execSql(query);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (SQLiteException e) {
			Logger.error(e);
		} finally {
			// Runs on every path, including exceptions other than SQLiteException, so the
			// transaction is always closed.
			db.endTransaction();
		}
		
		return false;
	}
}
