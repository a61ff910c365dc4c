/*
 * Task that builds a new settings adapter, installs it in the expandable list and only then
 * dismisses the progress dialog.
 */
package com.kakao.talk.activity.setting;

final class SettingListRunnable implements Runnable {
    final SettingActivity activity;

    SettingListRunnable(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void run() {
        this.activity.expandableListWidget.setAdapter(this.activity.buildAdapter());
        this.activity.dialogHelper.dismissProgress();
    }
}
