package com.kakao.talk.activity.setting;

import android.os.Bundle;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LogFilterMode;

/**
 * Base of the settings screens. Each screen names its tracking page through getPageId (or
 * getUrl), and reads the stored settings through appSettings and userSettings, both the
 * application's AppSettings.
 */
public abstract class BaseSettingActivity extends BaseActivity {
    public AppSettings appSettings;
    public AppSettings userSettings;

    /**
     * The page id tracked for this screen; null tracks nothing.
     */
    public String getPageId() {
        return null;
    }

    @Override
    public String getUrl() {
        return getPageId();
    }

    /**
     * Tracks an action of this screen with the given log filter.
     */
    public final void setLogFilter(int actionId, LogFilterMode filterMode) {
        showMessage(actionId, filterMode);
    }

    /**
     * Tracks an action of this screen.
     */
    public final void logAction(int actionId) {
        showMessage(actionId);
    }

    /**
     * Called after an outside activity (camera, gallery) was started, so that coming back from
     * it does not raise the pass lock.
     */
    public final void onExternalActivityLaunched() {
        prepare();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appSettings = this.database;
        this.userSettings = this.database;
    }
}
