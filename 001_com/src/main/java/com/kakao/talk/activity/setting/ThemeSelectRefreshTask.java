/*
 * Reloads the theme list through ThemeSelectActivity.loadThemes, then dismisses the progress
 * dialog, so the dialog stays up during the reload.
 */
package com.kakao.talk.activity.setting;

final class ThemeSelectRefreshTask implements Runnable {
    final ThemeSelectActivity activity;

    ThemeSelectRefreshTask(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ThemeSelectActivity.loadThemes(this.activity);
        this.activity.dialogHelper.dismissProgress();
    }
}
