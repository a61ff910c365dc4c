/*
 * Runs with a loaded drawable result and sets it as the image of the activity's plus button.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.Drawable;

import com.kakao.talk.util.ResultTask;

final class ProfileImageCallback extends ResultTask<Drawable> {
    final ChatRoomActivity chatRoomActivity;

    ProfileImageCallback(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void run() {
        chatRoomActivity.plusButton.setImageDrawable(this.result);
    }
}
