/*
 * Background database task whose result is the manager's app list, reloaded from the database
 * whenever the list is empty or marked changed.
 */
package com.kakao.talk.appmanager;

final class AppLinkLoadTask extends HeavyTask {
	final AppLinkManager manager;

	AppLinkLoadTask(final AppLinkManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public Object call() {
		return manager.getAppList();
	}
}
