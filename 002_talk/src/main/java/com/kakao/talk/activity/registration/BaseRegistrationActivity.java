package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.os.Bundle;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.NotificationHelper;

public abstract class BaseRegistrationActivity extends BaseActivity {

    private boolean submitLocked;

    /**
     * This screen, for the listeners and handlers that need it as Context or Activity.
     */
    public final Activity self = this;
    /**
     * The stored user preferences, under the names the registration steps use. Set in onCreate.
     */
    public AppPreferences appPrefs;
    public AppPreferences user;
    public AppPreferences userSettings;
    /**
     * The dialog helper of this screen (progress, confirm). Set in onCreate.
     */
    public NotificationHelper progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appPrefs = AppPreferences.getInstance();
        this.user = this.appPrefs;
        this.userSettings = this.appPrefs;
        this.progress = this.dialogHelper;
    }

    /**
     * Only the first caller gets true; later calls return false until releaseSubmitLock clears the
     * flag.
     */
    public final boolean acquireSubmitLock() {
        synchronized (this) {
            if (this.submitLocked) {
                Logger.infoMessage("already locked sumbit");
                return false;
            }
            this.submitLocked = true;
            return true;
        }
    }

    public final void releaseSubmitLock() {
        this.submitLocked = false;
    }
}
