/*
 * Database task that reloads the app list when it is empty or marked changed, then posts the
 * manager's list to observers under APP_IDS_KEY and returns the reloaded list.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;

import java.util.List;

final class AppLinkReloadTask extends HeavyTask {
	final AppLinkManager manager;
	
	AppLinkReloadTask(final AppLinkManager manager){
		super();
		this.manager = manager;
	}
	
	@Override
	public Object call() {
		final List apps = manager.getAppList(); // Reload apps.
		NotificationCenter.getInstance().notifyObservers(AppLinkManager.APP_IDS_KEY, this.manager.apps);
		return apps;	
	}
}
