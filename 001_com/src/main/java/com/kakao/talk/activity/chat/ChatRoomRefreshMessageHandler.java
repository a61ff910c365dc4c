/*
 * Refreshes the header and title, then asks the chat room manager to load all logs with a fresh
 * load listener, passing whether the activity is visible with the screen on. The payload is not
 * read.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

class ChatRoomRefreshMessageHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomRefreshMessageHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        this.chatRoomActivity.refreshHeader();
        this.chatRoomActivity.updateTitle();
        this.chatRoomActivity.chatRoomManager.loadAll(this.chatRoomActivity.createLoadListener(), this.chatRoomActivity.isVisibleAndScreenOn());
    }
}
