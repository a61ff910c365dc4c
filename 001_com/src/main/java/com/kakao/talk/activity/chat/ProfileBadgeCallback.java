/*
 * Runs with a loaded drawable result and sets it, through the activity's compat helper, as the
 * background of the plus profile badge view inside the message input.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.Drawable;

import com.kakao.talk.R;
import com.kakao.talk.util.ResultTask;

final class ProfileBadgeCallback extends ResultTask<Drawable> {
    final ChatRoomActivity chatRoomActivity;

    ProfileBadgeCallback(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void run() {
        chatRoomActivity.compatHelper.setBackground(chatRoomActivity.messageInput.findViewById(R.id.plus_profile_badge), this.result);
    }
}
