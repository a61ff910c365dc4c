/*
 * Takes a set of member ids from the notification and hands it to the current chat room's
 * updateMembers. It then handles the friends-list event so the activity reflects the change.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.FriendManager;

import java.util.Set;

class ChatRoomReadHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomReadHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        Set<Long> id = ((Set<Long>) message.obj);
        // With a null set, neither update happens.
        if (id == null) {
            return;
        }
        this.chatRoomActivity.chatRoomManager.getChatRoom().updateMembers(id);
        this.chatRoomActivity.handleNotification(FriendManager.EVENT_FRIENDS_LIST);
    }
}
