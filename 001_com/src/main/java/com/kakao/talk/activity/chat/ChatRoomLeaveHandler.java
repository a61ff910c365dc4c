/*
 * On a leave notification, refreshes the last-read state in the chat room manager first, then
 * redraws the fragment content and the title so both show the refreshed state. The payload is
 * ignored.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

class ChatRoomLeaveHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomLeaveHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        this.chatRoomActivity.chatRoomManager.refreshLastRead();
        this.chatRoomActivity.getChatRoomFragment().updateContent();
        this.chatRoomActivity.updateTitle();
    }
}
