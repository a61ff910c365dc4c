/*
 * When an unread notification carries the open room's id, the activity handles the room-update
 * event. Other ids are ignored, and the payload must be a non-null Long.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.plusfriend.ChatRoomLoader;

class ChatRoomUnreadHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomUnreadHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        if (((Long) message.obj).equals(this.chatRoomActivity.getChatRoomId())) {
            this.chatRoomActivity.handleNotification(ChatRoomLoader.roomUpdateEvent);
        }
    }
}
