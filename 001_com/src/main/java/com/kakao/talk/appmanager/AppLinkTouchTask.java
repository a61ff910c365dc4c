/*
 * Database task that stamps an app's executed time with the current clock and marks the manager's
 * list changed, so the next getAppList reloads it from the database; it always returns true.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.db.model.App;

final class AppLinkTouchTask extends HeavyTask {
	final App app;
	final AppLinkManager manager;
	
	AppLinkTouchTask(final AppLinkManager manager, final App app){
		super();
		this.manager = manager;
		this.app = app;
	}
	
	@Override
	public Object call() {
		this.app.setExecutedAt(System.currentTimeMillis());
		this.manager.changed = true;
		return this.manager.changed;
	}
}
