/*
 * FragmentActivity counterpart of the decorator-backed base. createDelegate keeps the
 * ActivityDecorator it builds, and onCreate copies its settings, dialog helper and page tracker
 * into public fields. Title and setContentView calls go through the decorator,
 * showPreferenceContent and showTabContent reach the superclass directly, and messages go to the
 * page tracker. Unlike the plain activity base, setTitleText and getTitleFeatureId are not final
 * here, so subclasses may override them.
 */
package com.kakao.talk.activity;

import com.kakao.talk.R;
import android.os.Bundle;
import android.view.View;

import com.kakao.skeleton.activity.ActivityDelegate;
import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.util.NotificationHelper;

/**
 * 설정이 초기화된 카카오톡(클래스)의 기본 FragmentActivity. ActivityDecorator를 사용합니다.
 *
 */
public abstract class BaseFragmentActivity extends com.kakao.skeleton.activity.BaseFragmentActivity implements ActivityCallback {
	/**
	 * Set only in createDelegate, and all forwarding methods use it.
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

	/**
	 * Passes no title or description to trackAction and relies on the pageTracker set in onCreate.
	 */
	public final void showMessage(int message, LogFilterMode filterMode) {
		this.pageTracker.trackAction(this, message, null, null, filterMode);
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

	public final void showMessage(int message) {
		showMessage(message, LogFilterMode.OMISSION);
	}

	@Override
	public int getTitleFeatureId() {
		return R.layout.custom_title_bar;
	}

	@Override
	public String getUrl() {
		return null;
	}

	/**
	 * Always writes false into the decorator's useTabMode; this class offers no way to set it back
	 * to true.
	 */
	public final void disableFinishOnBack() {
		this.decorator.useTabMode = false;
	}

	/** Closes the dialogs this screen shows. */
	public final void dismissPopups() {
		this.dialogHelper.dismissDialogs();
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

	/**
	 * Hands the view to the decorator's releaseView.
	 */
	public void setUpCustomTitle(View v) {
		this.decorator.releaseView(v);
	}
}
