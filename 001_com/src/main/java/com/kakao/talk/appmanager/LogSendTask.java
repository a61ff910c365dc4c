/*
 * Finds every distinct date key earlier than the given timestamp and asks the tracker to send the
 * logs for each. Rows stamped with the timestamp itself are not selected. It returns false only
 * when no cursor is returned.
 */
package com.kakao.talk.appmanager;

import android.database.Cursor;
import android.os.Handler;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.database.TimedDatabase;

final class LogSendTask extends HeavyTask {
	final PageTracker cache;
	final TimedDatabase database;
	final String timestamp;
	final Handler handler;
	
	LogSendTask(final PageTracker cache, final TimedDatabase database, final String timestamp, final Handler handler){
		this.cache = cache;
		this.database = database;
		this.timestamp = timestamp;
		this.handler = handler;
	}
	
	@Override
	public Object call() {
		return this.sendStoredLogs();
	}
	
	private Boolean sendStoredLogs() {
		final Cursor cursor = this.database.queryDistinct(PageTracker.tableName, 
				new String[] { PageTracker.dateColumn }, 
				PageTracker.dateColumn + " < ?", 
				new String[] { this.timestamp });
		// With a null cursor nothing is sent.
		if (cursor == null)
			return false;

		try {

			if (cursor.moveToFirst()) {
				String key;
				do {
					key = cursor.getString(0); // dateColumn
					Logger.debug(LogCategory.TRACK, "sendLog:" + key);
					// One send is started per date, in cursor order.
					this.cache.sendLogs(this.handler, key);
				} while (cursor.moveToNext());
			}
		} finally {
			// The finally block closes the cursor even if a send throws.
			if (cursor != null)
				cursor.close();
		}

		return true;
	}
}
