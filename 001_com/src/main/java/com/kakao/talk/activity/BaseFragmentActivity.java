package com.kakao.talk.activity;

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
	 * Created in createDelegate. The three public fields below copy its objects in onCreate and
	 * are null before that.
	 */
	private ActivityDecorator delegate3;
	public AppSettings database;
	public NotificationHelper dialogHelper;
	public PageTracker messageSender;

	@Override
	protected final ActivityDelegate createDelegate(ActivityHost activityHelper) {
		this.delegate3 = new ActivityDecorator(activityHelper); return this.delegate3;
	}

	@Override
	public final void showContent(int titleBarResId) {
		this.delegate3.initCustomTitleBar( titleBarResId);
	}

	/**
	 * Tracks the id as an action with no title or description. The one-argument form uses
	 * OMISSION.
	 */
	public final void showMessage(int message, LogFilterMode filterMode) {
		this.messageSender.trackAction(this, message, null, null, filterMode);
	}

	@Override
	public void setTitle2(CharSequence title) {
		this.delegate3.setTitleText( title);
	}

	@Override
	public final void showPreferenceContent(int contentLayoutResId) {
		// Goes straight to the platform setContentView, bypassing the override below that routes
		// through the delegate.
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
		ActivityDecorator decorator = this.delegate3;
		return 2130903216;
	}

	@Override
	public String getUrl() {
		return null;
	}

	/**
	 * Clears the delegate's useTabMode flag. Nothing in this class sets it back.
	 */
	public final void disableFinishOnBack() {
		this.delegate3.useTabMode = false;
	}

	/** Closes the dialogs this screen shows. */
	public final void dismissPopups() {
		this.dialogHelper.dismissDialogs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.database = this.delegate3.settings;
		this.dialogHelper = this.delegate3.dialogHelper;
		this.messageSender = this.delegate3.lockManager;
	}

	@Override
	public void setContentView(int layoutResId) {
		this.delegate3.applyActivityMode( layoutResId);
	}

	public void setUpCustomTitle(View v) {
		this.delegate3.releaseView(v);
	}
}
