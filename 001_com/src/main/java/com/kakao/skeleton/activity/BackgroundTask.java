/*
 * Runs 500 ms after the current activity was cleared and turns foreground tracking back on. Only
 * if no activity has been set since does it report the app as backgrounded, first calling
 * setLocked(true) when the screen is on and unlocked.
 */
package com.kakao.skeleton.activity;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.util.NotificationCenter;

final class BackgroundTask implements Runnable {

    final ActivityStatusManager manager;

    BackgroundTask(ActivityStatusManager activityStatusManager) {
        this.manager = activityStatusManager;
    }

    @Override
    public final void run() {
        // Set before the check, so in either case the next null-to-activity change can raise the
        // foregrounded notification.
        manager.foreground = true;

        if (manager.currentActivity != null) {
            return;
        }

        if(ApplicationHelper.getInstance().isScreenOnUnlocked()){
            BaseGlobalApplication.getInstance().setLocked(true);
        }
        NotificationCenter.getInstance().notifyWithoutData("ActivityStatusManager.NOTIFICATION_BACKGROUNDED_APPLICATION");
    }
}
