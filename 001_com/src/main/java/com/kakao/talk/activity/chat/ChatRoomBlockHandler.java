/*
 * Handles a notification whose payload is a friend id. A non-null id always triggers the
 * activity's friend-profile handling, and the chat content is redrawn first when FriendManager
 * still returns that friend.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.FriendManager;

class ChatRoomBlockHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomBlockHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        Long id = ((Long) message.obj);
        // A null payload ends handling, so no profile event is handled.
        if (id == null) {
            return;
        }
        if (FriendManager.getInstance().getFriend(id.longValue()) != null) {
            this.chatRoomActivity.getChatRoomFragment().invalidateContent();
        }
        this.chatRoomActivity.handleNotification(FriendManager.EVENT_FRIEND_PROFILE);
    }
}
