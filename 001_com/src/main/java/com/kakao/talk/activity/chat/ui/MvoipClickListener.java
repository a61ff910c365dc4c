/*
 * Handles a tap on an Mvoip message's button. Only when VoxManager reports DISCONNECTED does it
 * post a data-less notification under VoxManager.PREF_VOX_KEY_SECOND; in any other call state the
 * tap does nothing.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

final class MvoipClickListener implements OnClickListener {
    final MvoipItem item;

    MvoipClickListener(MvoipItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        VoxManager voxManager = VoxManager.getInstance();
        if (voxManager.getVoipStatus() == VoxCallState.DISCONNECTED) {
            NotificationCenter.getInstance().notifyWithoutData(VoxManager.PREF_VOX_KEY_SECOND);
        }
    }
}
