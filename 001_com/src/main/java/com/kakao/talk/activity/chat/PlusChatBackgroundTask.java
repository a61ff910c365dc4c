package com.kakao.talk.activity.chat;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

/**
 * Applies the plus friend's loaded chat-room background; result must be set before run.
 */
final class PlusChatBackgroundTask extends ResultTask<Drawable> {
    final ChatRoomActivity activity;

    PlusChatBackgroundTask(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(this.activity.backgroundImageSmall, this.result);
    }
}
