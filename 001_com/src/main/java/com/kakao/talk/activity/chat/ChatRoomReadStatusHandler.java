/*
 * When the notification's room id equals the open room, the activity handles the chat-log loaded
 * event, then the fragment updates its content; other rooms are ignored.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.ChatLogCache;

class ChatRoomReadStatusHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomReadStatusHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        Long id = ((Long) message.obj);
        // The payload must be a non-null Long, since equals is called on it.
        if (id.equals(this.chatRoomActivity.getChatRoomId())) {
            this.chatRoomActivity.handleNotification(ChatLogCache.loadedEvent);
            this.chatRoomActivity.getChatRoomFragment().updateContent();
        }
    }
}
