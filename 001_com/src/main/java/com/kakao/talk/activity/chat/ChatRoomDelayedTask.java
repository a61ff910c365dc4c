/*
 * GifWorkerBase subclass whose run only calls onEmoticonAnimationEnd on the activity.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.util.GifWorkerBase;

final class ChatRoomDelayedTask extends GifWorkerBase {
    final ChatRoomActivity activity;

    ChatRoomDelayedTask(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        this.activity.onEmoticonAnimationEnd();
    }
}
