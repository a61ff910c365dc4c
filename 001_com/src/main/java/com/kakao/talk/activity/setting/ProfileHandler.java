/*
 * Handler for the profile screen that rebinds the profile view for every message it receives,
 * whatever the message contains.
 */
package com.kakao.talk.activity.setting;

import android.os.Handler;
import android.os.Message;

final class ProfileHandler extends Handler {
    final ProfileActivity activity;

    ProfileHandler(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.profileHolder.bindProfile();
    }
}
