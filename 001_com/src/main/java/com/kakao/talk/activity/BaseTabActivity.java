/*
 * TabActivity base backed by an ActivityDecorator built in createDelegate, whose settings, dialog
 * helper and page tracker onCreate copies into fields. Title calls and setContentView go through
 * the decorator's initCustomTitleBar, setTitleText and applyActivityMode. showPreferenceContent
 * and showTabContent reach the superclass setContentView directly. setTitleText is left non-final,
 * so subclasses can replace it.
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
 * 설정이 초기화된 KT 기본 TabActivity
 *
 */
public class BaseTabActivity extends com.kakao.skeleton.activity.BaseTabActivity implements ActivityCallback {
	/**
	 * Created in createDelegate. The fields below are copied from it in onCreate and are null
	 * before that. pageTracker is protected while the other two are public.
	 */
	private ActivityDecorator decorator;
	public AppSettings database;
	public NotificationHelper dialogHelper;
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
	public void setTitleText(CharSequence title) {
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
		// The copies come after super.onCreate returns, so any code that reads these fields during
		// super.onCreate sees null.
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
