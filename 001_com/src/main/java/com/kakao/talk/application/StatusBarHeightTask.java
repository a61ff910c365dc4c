/*
 * Measures how far below the status bar the content view starts and stores the result as
 * AppManager's content offset, which getOffset then returns.
 */
package com.kakao.talk.application;

import android.app.Activity;
import android.view.View;

import com.kakao.skeleton.log.Logger;

final class StatusBarHeightTask implements Runnable {
    final AppManager owner;
    final Activity activity;

    StatusBarHeightTask(AppManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // A finishing activity is not measured, and the offset keeps its old value.
            if (!this.activity.isFinishing()) {
                // android.R.id.content
                View contentView = this.activity.getWindow().findViewById(16908290);
                if (contentView == null) {
                    return;
                }

                // Example with a 25 px status bar: top 60 gives 35, which is kept; top 75 gives
                // 50, which reaches twice the height and is replaced by 25. A result of zero or
                // less makes getOffset post another measurement.
                int top = contentView.getTop();
                this.owner.contentOffset = top - AppManager.getStatusBarHeight();
                // An implausibly large offset falls back to the status bar height
                if (this.owner.contentOffset >= 2 * AppManager.statusBarHeight) {
                    this.owner.contentOffset = AppManager.getStatusBarHeight();
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        }

    }
}
