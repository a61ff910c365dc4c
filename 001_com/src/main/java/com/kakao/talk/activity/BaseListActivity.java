/*
 * Deprecated ListActivity base built like the other decorator-backed screens. The decorator comes
 * from createDelegate, onCreate copies its three helpers into public fields, and title and
 * setContentView calls go through it. showPreferenceContent and showTabContent call the superclass
 * directly. Only the single-argument showMessage exists here, and it always uses the OMISSION
 * filter mode.
 */
package com.kakao.talk.activity;

import com.kakao.talk.R;
import android.os.Bundle;

import com.kakao.skeleton.activity.ActivityDelegate;
import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.util.NotificationHelper;

/**
 * 설정이 초기화된 KT 기본 ListActivity
 *
 */
@Deprecated
public class BaseListActivity extends com.kakao.skeleton.activity.BaseListActivity implements ActivityCallback {
	/**
	 * Created in createDelegate. database, dialogHelper and pageTracker are copied from it in
	 * onCreate and are null before that.
	 */
	private ActivityDecorator decorator;
	public AppSettings database;
	public NotificationHelper dialogHelper;
	public PageTracker pageTracker;

	@Override
	protected final ActivityDelegate createDelegate(ActivityHost activityHelper) {
		this.decorator = new ActivityDecorator(activityHelper); return this.decorator;
	}

	@Override
	public final void showContent(int titleBarResId) {
		this.decorator.initCustomTitleBar( titleBarResId);
	}

	@Override
	public final void setTitleText(CharSequence title) {
		this.decorator.setTitleText( title);
	}

	@Override
	public final void showPreferenceContent(int contentLayoutResId) {
		super.setContentView( contentLayoutResId);
	}

	@Override
	public final void showTabContent(int contentLayoutResId) {
		super.setContentView( contentLayoutResId);
	}

	/**
	 * Tracks through pageTracker with no title or description, so onCreate must have run first.
	 */
	public final void showMessage(int message) {
		LogFilterMode filterMode = LogFilterMode.OMISSION;
		this.pageTracker.trackAction(this, message, null, null, filterMode);
	}

	@Override
	public final int getTitleFeatureId() {
		return R.layout.custom_title_bar;
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The three copies must come after super.onCreate.
		super.onCreate(savedInstanceState);
		this.database = this.decorator.settings;
		this.dialogHelper = this.decorator.dialogHelper;
		this.pageTracker = this.decorator.pageTracker;
	}

	@Override
	public void setContentView(int layoutResId) {
		// Routed through the decorator's applyActivityMode instead of the superclass
		// setContentView.
		this.decorator.applyActivityMode( layoutResId);
	}
}
