/*
 * When a member notification names the open room, refreshes the title and options from the
 * manager's chat room and reruns the log-update handling.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.ChatLogCache;

class ChatRoomMemberHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomMemberHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        Long id = ((Long) message.obj);
        // Uses Long.equals with the activity's room id, so a payload for another room is ignored;
        // a null payload throws here.
        if (id.equals(this.chatRoomActivity.getChatRoomId())) {
            this.chatRoomActivity.updateTitleAndOptions(this.chatRoomActivity.chatRoomManager.getChatRoom());
            this.chatRoomActivity.handleNotification(ChatLogCache.updateEvent);
        }
    }
}
