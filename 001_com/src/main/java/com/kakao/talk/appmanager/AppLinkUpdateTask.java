/*
 * Writes each app whose installed state changed back to the database, marks the manager's list
 * changed and reloads it, returning the fresh list.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.db.model.App;

import java.util.List;

final class AppLinkUpdateTask extends HeavyTask {
	final AppLinkRefreshRunnable parent;
	final List updated;

	AppLinkUpdateTask(final AppLinkRefreshRunnable parent, final List updated) {
		super();
		this.parent = parent;
		this.updated = updated;
	}

	@Override
	public Object call() {
		for (App app : (List<App>)updated){
			app.update();
		}
			
		this.parent.manager.markDirty();
		final List apps = this.parent.manager.getAppList();
		return apps;	
	}
}
