/*
 * On every such notification, redraws the chat room header and then the title; the message payload
 * is not read.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

class ChatRoomUpdateHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomUpdateHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        this.chatRoomActivity.refreshHeader();
        this.chatRoomActivity.updateTitle();
    }
}
