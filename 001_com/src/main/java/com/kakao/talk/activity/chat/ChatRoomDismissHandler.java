/*
 * Hides the activity's options menu on a dismiss notification; when getOptionsMenuHandler returns
 * null there is nothing to hide. The message payload is never read.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

class ChatRoomDismissHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomDismissHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        if (this.chatRoomActivity.getOptionsMenuHandler() != null) {
            this.chatRoomActivity.getOptionsMenuHandler().hideMenu();
        }
    }
}
