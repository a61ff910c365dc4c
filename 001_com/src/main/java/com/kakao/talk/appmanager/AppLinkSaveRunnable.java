/*
 * Posts the manager's current app list to observers under APP_IDS_KEY; it runs paired with the
 * visibility check queued by checkAppInstalled.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;

final class AppLinkSaveRunnable implements Runnable {
	final AppLinkManager manager;
	
	AppLinkSaveRunnable(final AppLinkManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		NotificationCenter.getInstance().notifyObservers(AppLinkManager.APP_IDS_KEY, this.manager.apps);		
	}
}
