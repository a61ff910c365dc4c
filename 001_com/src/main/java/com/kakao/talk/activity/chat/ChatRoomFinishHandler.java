/*
 * Notification handler that finishes the activity when the message names its chat. message.obj
 * must be a Long chat id; a different id, such as 42 while chat 7 is open, leaves the activity
 * open.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomFinishHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatRoomFinishHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        long longValue = ((Long) message.obj).longValue();
        if (this.activity.getChatId() == longValue) {
            this.activity.finish();
        }
    }
}
