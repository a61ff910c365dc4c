/*
 * Resumes the chat room through the activity whenever this notification arrives, regardless of the
 * message payload.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

class ChatRoomRefreshHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomRefreshHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        this.chatRoomActivity.resumeChatRoom();
    }
}
