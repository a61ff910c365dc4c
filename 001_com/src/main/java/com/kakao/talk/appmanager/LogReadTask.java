/*
 * Reads the tracking rows for one date key, grouped by the database helper, and appends one
 * formatted string per row to a list supplied by the caller. Each string is page id, two-digit
 * action id, count and bracketed metadata. It returns false only when no cursor is returned.
 */
package com.kakao.talk.appmanager;

import android.database.Cursor;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.database.TimedDatabase;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

final class LogReadTask extends HeavyTask {

	final PageTracker cache;
	final TimedDatabase database;
	final String key;
	/**
	 * Owned by the caller and filled in place; entries are added to whatever it already holds.
	 */
	final ArrayList logs;
	
	LogReadTask(final PageTracker cache, final TimedDatabase database, final String timestamp, final ArrayList logs){
		super();
		this.cache = cache;
		this.database = database;
		this.key = timestamp;
		this.logs = logs;
	}
	
	@Override
	public Object call() {
		// Selects every column of rows whose date column equals the key, binding the key as a
		// parameter.
		final Cursor cursor = this.database.queryGrouped(PageTracker.tableName, null, 
				PageTracker.dateColumn + " = ?", new String[] { this.key },
				null, null);
		if (cursor == null)
			return false;

		// read rows
		if (cursor.moveToFirst()) {
			final int colPageId = cursor.getColumnIndex(PageTracker.pageIdColumn);
			final int colActionId = cursor.getColumnIndex(PageTracker.actionIdColumn);
			final int colCount = cursor.getColumnIndex(PageTracker.countColumn);
			final int colMetaData = cursor.getColumnIndex(PageTracker.metaDataColumn);
			String logEntry;
			do {
				final String pid = cursor.getString(colPageId);
				final int aid = cursor.getInt(colActionId);
				final int cnt = cursor.getInt(colCount);
				final String meta = cursor.getString(colMetaData);

				// Page "main", action 3, count 12 and empty metadata give "main.03.12[]"; null
				// metadata also prints as empty brackets.
				logEntry = String.format("%s.%02d.%d[%s]", pid, aid, cnt, StringUtils.isEmpty(meta) ? "" : meta);
				this.logs.add(logEntry);
			} while (cursor.moveToNext());
			Logger.debug(LogCategory.TRACK, this.logs.toString());
			Logger.debug(LogCategory.TRACK, "log count:" + this.logs.size());
		}
		// Reached whether or not any row was read, so an empty result still closes the cursor and
		// returns true with nothing added.
		cursor.close();
		
		return true;
	}
}
