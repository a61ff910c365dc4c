/*
 * Click listener that saves the activity's selectedMode as the VoxPreferences duration, shows a
 * short toast from the network-search string resource and closes the activity; unlike the apply
 * listener, it skips prepareApply and selectMode.
 */
package com.kakao.talk.vox.manager;

import android.view.View;
import android.widget.Toast;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.VoxPreferences;

final class VoiceTalkModeConfirmListener implements View.OnClickListener {
    private final VoiceTalkSettingActivity activity;

    VoiceTalkModeConfirmListener(VoiceTalkSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.debug("checked mode : %s", new Object[]{this.activity.selectedMode});
        VoxPreferences.getInstance().setDuration(this.activity.selectedMode);
        Toast.makeText(this.activity, R.string.voip_change_mode_search_network, Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
