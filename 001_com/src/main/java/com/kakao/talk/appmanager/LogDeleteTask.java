/*
 * Deletes every tracking row whose date column equals the given key, using the parent handler's
 * database, and returns false if the delete throws.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;

final class LogDeleteTask extends HeavyTask {
	final LogMessageHandler parent;
	final String key;
	
	LogDeleteTask(final LogMessageHandler parent, final String date_stamp){
		this.parent = parent;
		this.key = date_stamp;
	}
	
	@Override
	public Object call() {
		return this.deleteLog();
	}
	
	private Boolean deleteLog(){
		try {
			// The key is bound as a parameter rather than joined into the SQL text.
			this.parent.database.delete(PageTracker.tableName, PageTracker.dateColumn + " = ?", new String[]{this.key});
			return true;
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
	}
}
