/*
 * Posts the manager's current app list to observers under APP_IDS_KEY, reaching the manager
 * through the refresh runnable that created it.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;

final class AppLinkNotifyRunnable implements Runnable {
	final AppLinkRefreshRunnable parent;
	
	AppLinkNotifyRunnable(final AppLinkRefreshRunnable parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		NotificationCenter.getInstance().notifyObservers(AppLinkManager.APP_IDS_KEY, this.parent.manager.apps);		
	}
}
