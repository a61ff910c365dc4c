/*
 * Base for activities hosted as tabs of MainTabActivity. When the launching intent has isTab set
 * to true, setContentView routes the layout through showTabContent; otherwise it uses the normal
 * content view. On resume it shows the parent's tab widget, sends the title to observers of
 * profileEventKey, and posts a refresh task 100 ms later.
 */
package com.kakao.talk.activity.main;

import android.app.Activity;
import android.widget.TabHost;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.NotificationBaseActivity;

public abstract class MainTabChildActivity extends NotificationBaseActivity {
	
	Runnable tabRunnable = new MainTabChildSelectTask(this);
	
	public abstract MainTabType getTabType();
	
	@Override
	public void setContentView(int layoutId) {
		if(getIntent().getBooleanExtra("isTab", false)) {
			showTabContent(layoutId);
		} else {
			super.setContentView(layoutId);
		}
	}
	
	public final void selectTab(MainTabType tabType) {
		Activity activity = getParent();

		if (activity == null || !(activity instanceof MainTabActivity)) {
			return;
		}

		final MainTabActivity parent = (MainTabActivity) activity;
		final TabHost tabs = parent.getTabHost();

		// The tab is looked up by the enum constant's name, so a tab only switches if the host
		// registered it under that same tag.
		tabs.setCurrentTabByTag(tabType.name());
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
		
		handler.postDelayed(new MainTabChildRefreshTask(this), 100L);
	}
}
