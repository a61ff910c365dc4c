/*
 * Keeps the send button of one chat room activity current. The message is never read, so any
 * payload, or none, gives the same update.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;

/**
 * On any message, recomputes the send button state.
 */
final class ChatRoomSendButtonHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatRoomSendButtonHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        this.activity.updateSendButton();
    }
}
