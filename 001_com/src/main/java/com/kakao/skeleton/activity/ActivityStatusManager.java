/*
 * Tracks the one current Activity and turns changes to it into app-wide foregrounded and
 * backgrounded notifications through NotificationCenter. Passing null to setCurrentActivity clears
 * foreground and posts a BackgroundTask to the main looper 500 ms later. That task sets foreground
 * back to true and reports backgrounding only if no activity was set in the meantime. Because
 * foreground stays false during that window, a hand-off from one activity to the next (null, then
 * non-null within 500 ms) raises neither notification.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.NotificationCenter;

/**
 * Activity의 포그라운드/백그라운드.
 */
public class ActivityStatusManager {

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ActivityStatusManager instance;
    protected Activity currentActivity;
    /**
     * Package-private so BackgroundTask can set it back; while it is false, a newly set activity
     * does not raise the foregrounded notification.
     */
    boolean foreground = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    protected ActivityStatusManager() {
        foreground = true;
    }

    public static ActivityStatusManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStatusManager.class) {
                if (instance == null) {
                    instance = new ActivityStatusManager();
                    return instance;
                }
            }
        }

        return instance;
    }

    public final void setCurrentActivity(Activity currentActivity) {
        if (currentActivity == null) {
            Logger.log("-- current activity is empty");
        } else {
            Logger.log("++ current activity %s", currentActivity.getClass().getSimpleName());
        }

        // Fires only on a null-to-activity change while foreground is true, for example on return
        // after a BackgroundTask has already run.
        if (this.currentActivity == null && currentActivity != null && foreground) {
            NotificationCenter.getInstance().notifyWithoutData("ActivityStatusManager.NOTIFICATION_FOREGROUNDED_APPLICATION");

            if(ApplicationHelper.getInstance().isScreenOnUnlocked()){
                BaseGlobalApplication.getInstance().setLocked(true);
            }
        }
        this.currentActivity = currentActivity;

        // Clearing the activity starts the 500 ms background check and dismisses any dialog shown
        // through DialogHelper.
        if (this.currentActivity == null) {
            foreground = false;
            handler.postDelayed(new BackgroundTask(this), 500L);
            DialogHelper.dismissDialog();
        }
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    public final void clearActivity(Activity activity) {
        if (currentActivity == activity) {
            setCurrentActivity(null);
        }
    }

    public final boolean hasActivity() {
        return currentActivity != null;
    }
}
