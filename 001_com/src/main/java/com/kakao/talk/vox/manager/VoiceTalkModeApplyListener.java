/*
 * Click listener that applies the mode chosen in VoiceTalkSettingActivity. prepareApply runs
 * first, then selectedMode is stored as the VoxPreferences duration and selected on the activity,
 * which stays open.
 */
package com.kakao.talk.vox.manager;

import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.VoxPreferences;

final class VoiceTalkModeApplyListener implements View.OnClickListener {
    private final VoiceTalkSettingActivity activity;

    VoiceTalkModeApplyListener(VoiceTalkSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.debug("checked mode : %s", new Object[]{this.activity.selectedMode});
        VoiceTalkSettingActivity.prepareApply(this.activity);
        VoxPreferences.getInstance().setDuration(this.activity.selectedMode);
        this.activity.selectMode(this.activity.selectedMode);
    }
}
