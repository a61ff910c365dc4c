/*
 * Notification handler that ignores its message and, only in a plus chat room, re-reads the chat
 * room item into the sidebar notice, passing false as ChatRoomEventHandler does.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomNoticeUpdateHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatRoomNoticeUpdateHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        if (this.activity.isPlusChatRoom()) {
            this.activity.sidebarController.updateNotice(this.activity.getChatRoomItem(), false);
        }
    }
}
