/*
 * Notification handler that ignores its message and calls hideEmoticonSectionAndRun on the
 * activity.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomViewUpdateHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatRoomViewUpdateHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        this.activity.hideEmoticonSectionAndRun();
    }
}
