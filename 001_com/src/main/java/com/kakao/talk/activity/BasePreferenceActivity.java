/*
 * PreferenceActivity base backed by an ActivityDecorator. createDelegate keeps the decorator,
 * onCreate copies its settings, dialog helper and page tracker into protected fields, and title
 * calls and setContentView go through it. showPreferenceContent and showTabContent call the
 * superclass setContentView directly and so bypass the decorator.
 */
package com.kakao.talk.activity;

import com.kakao.talk.R;
import android.os.Bundle;

import com.kakao.skeleton.activity.ActivityDelegate;
import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.util.NotificationHelper;

/**
 * 설정이 초기화된 KT 기본 PreferenceActivity
 *
 */
public class BasePreferenceActivity extends com.kakao.skeleton.activity.BasePreferenceActivity implements ActivityCallback {
	/**
	 * Set only in createDelegate. The protected fields below stay null until onCreate copies them
	 * after super.onCreate.
	 */
	private ActivityDecorator decorator;
	protected AppSettings database;
	protected NotificationHelper dialogHelper;
	protected PageTracker pageTracker;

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

	@Override
	public final int getTitleFeatureId() {
		return R.layout.custom_title_bar;
	}

	@Override
	public final String getUrl() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.database = this.decorator.settings;
		this.dialogHelper = this.decorator.dialogHelper;
		this.pageTracker = this.decorator.pageTracker;
	}

	@Override
	public void setContentView(int layoutResId) {
		this.decorator.applyActivityMode( layoutResId);
	}
}
