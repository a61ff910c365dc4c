/*
 * Dialog action that first enables default sound in VoxPreferences, then starts the call through
 * its CallClickListener.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.appmanager.VoxPreferences;

final class CallPermissionRunnable implements Runnable {
    final CallClickListener owner;

    CallPermissionRunnable(CallClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VoxPreferences.getInstance().setDefaultSoundEnabled();
        this.owner.startCall();
    }
}
