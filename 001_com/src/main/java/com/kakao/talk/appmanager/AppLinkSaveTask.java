/*
 * Upserts the apps parsed from the server response, then forces a reload of the manager's list,
 * turns lock screen mode off and posts the reloaded list to observers. A failed upsert is logged
 * and returns false without any of these steps.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.db.model.App;

import java.util.List;

final class AppLinkSaveTask extends HeavyTask {
	final AppLinkResponseHandler parent;
	final List apps;
	
	AppLinkSaveTask(final AppLinkResponseHandler parent, final List apps){
		super();
		this.parent = parent;
		this.apps = apps;
	}
	
	private Boolean saveApps() {
		try {
			App.upsertAll(this.apps);
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
		// Setting the flag makes the following getAppList call reload from the database instead of
		// returning the old list.
		this.parent.manager.changed = true;
		this.parent.manager.getAppList();
		
		final AppSettings setting = AppSettings.getInstance();
		// With lock screen off, the next refreshAppLinks tries the id file and database before the
		// server, provided a server address is set.
		setting.setLockScreenEnabled(false); // Disable lock screen mode.
		
		NotificationCenter.getInstance().notifyObservers(AppLinkManager.APP_IDS_KEY, this.parent.manager.apps);
		
		// The reload has just cleared the flag, so this is false unless another task set it again
		// in between.
		return this.parent.manager.changed;
	}
	
	@Override
	public Object call() {
		return this.saveApps();
	}
}
