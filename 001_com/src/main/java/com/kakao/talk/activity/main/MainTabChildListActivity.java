/*
 * List-based twin of MainTabChildActivity. It routes layouts through showTabContent when the
 * intent's isTab extra is true. On resume it shows the parent's tab widget, sends the title under
 * profileEventKey, and posts MainTabChildListRefreshTask to run 100 ms later.
 */
package com.kakao.talk.activity.main;

import android.os.Bundle;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.NotificationBaseListActivity;

public abstract class MainTabChildListActivity extends NotificationBaseListActivity {
	
	Runnable tabRunnable = new MainTabChildListSelectTask(this);
	
	public abstract MainTabType getTabType();
	
	@Override
	public void setContentView(int layoutId) {
		// isTab defaults to false, so an intent without the extra gets the standard list layout.
		if(getIntent().getBooleanExtra("isTab", false)) {
			showTabContent(layoutId);
		} else {
			super.setContentView(layoutId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		final MainTabActivity parent = (MainTabActivity) getParent();
		if (parent != null) {
			parent.showTabWidget();
		}
		
		NotificationCenter.getInstance().notifyObservers(MainTabActivity.profileEventKey,
				getTitle());
		
		handler.postDelayed(new MainTabChildListRefreshTask(this), 100L);
	}
}
