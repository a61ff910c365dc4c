/*
 * Switches the main tab to the more-function tab if it isn't already selected.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabType;

final class MainTabSelectRunnable implements Runnable {
	final MoreFunctionRefreshRunnable parent;

	MainTabSelectRunnable(MoreFunctionRefreshRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		MainTabType tabType = parent.activity.database.getMainTab();
		if (tabType != MainTabType.MORE_FUNCTION) {
			// Observers are notified before the new tab is stored. The check skips both steps when
			// the tab is already MORE_FUNCTION, so no event is repeated.
			NotificationCenter.getInstance().notifyObservers(MainTabActivity.friendsEventKey, MainTabType.MORE_FUNCTION);
			parent.activity.database.setMainTab(MainTabType.MORE_FUNCTION);
		}
	}
}
