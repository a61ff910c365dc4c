package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;

/**
 * On any message, recomputes the send button state.
 */
final class ChatRoomRefreshHandler2 extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatRoomRefreshHandler2(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        this.activity.updateSendButton();
    }
}
