/*
 * Dismisses the progress dialog of the activity reached through ThemeApplyRunnable,
 * BackgroundClearTask and its owner.
 */
package com.kakao.talk.activity.setting;

final class ThemeRefreshRunnable implements Runnable {

    final ThemeApplyRunnable owner;

    ThemeRefreshRunnable(ThemeApplyRunnable owner) {
        this.owner = owner;

    }

    @Override
    public final void run() {
        owner.owner.owner.activity.dialogHelper.dismissProgress();
    }
}
