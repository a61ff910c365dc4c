/*
 * Base screen that hands its behaviour to an ActivityDecorator. createDelegate builds the
 * decorator and keeps it, and onCreate then copies the decorator's settings, dialog helper and
 * page tracker into public fields for subclasses. Title calls go to the decorator and message
 * calls go to the page tracker. setContentView goes through the decorator's applyActivityMode,
 * whereas showPreferenceContent and showTabContent call the superclass setContentView directly and
 * so skip the decorator.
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
 * Default KakaoTalk(Klass) Activity with ActivityDecorator
 * and initialized with basic settings
 *
 */
public abstract class BaseActivity extends com.kakao.skeleton.activity.BaseActivity implements ActivityCallback {
    /**
     * Assigned only in createDelegate. Every forwarding method below dereferences it, so none of
     * them may run before that call.
     */
    private ActivityDecorator decorator;
    /**
     * These three fields are null until onCreate copies them from the decorator.
     */
    public AppSettings database;
    public NotificationHelper dialogHelper;
    public PageTracker pageTracker;
    @Override
    protected final ActivityDelegate createDelegate(ActivityHost activityHelper) {
        decorator = new ActivityDecorator(activityHelper); return decorator;
    }
    @Override
    public final void showContent(int titleBarLayoutId) {
        decorator.initCustomTitleBar( titleBarLayoutId);
    }
    /**
     * Shortcut for sendMessage with no title or description; the int goes through as the dialog
     * type.
     */
    public final void showMessage(int titleBarLayoutId, LogFilterMode logFilterMode) {
        sendMessage(titleBarLayoutId, null, null, logFilterMode);
    }
    /**
     * Everything ends in pageTracker.trackAction, so this fails if called before onCreate has set
     * pageTracker.
     */
    public final void sendMessage(int dialogType, String title, String desc, LogFilterMode logFilterMode) {
        this.pageTracker.trackAction(this, dialogType, title, desc, logFilterMode);
    }
    @Override
    public final void setTitleText(CharSequence title) {
        decorator.setTitleText( title);
    }
    /**
     * Uses dialog type 1 and the OMISSION filter mode.
     */
    public final void showAlert(String title, String desc) {
        sendMessage(1, title, desc, LogFilterMode.OMISSION);
    }
    /**
     * Stores the flag in the decorator's useTabMode field.
     */
    public final void setFinishOnBack(boolean use) {
        decorator.useTabMode = use;
    }
    @Override
    public final void showPreferenceContent(int resId) {
        super.setContentView( resId);
    }
    @Override
    public final void showTabContent(int resId) {
        super.setContentView( resId);
    }
    public final void showMessage(int titleBarId) {
        showMessage(titleBarId, LogFilterMode.OMISSION);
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

        // The copies must follow super.onCreate; any code that reads the fields during
        // super.onCreate sees null.
        super.onCreate(savedInstanceState);
        this.database = this.decorator.settings;
        this.dialogHelper = this.decorator.dialogHelper;
        this.pageTracker = this.decorator.pageTracker;
    }
    @Override
    public void setContentView(int resId) {
        decorator.applyActivityMode(resId);
    }
}
