/*
 * Completes a chat room load. When the payload room id matches the manager's current room, it
 * refreshes the title and the send button and handles the load event.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.plusfriend.ChatRoomLoader;

class ChatRoomLoadCompleteHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomLoadCompleteHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        // The finally block dismisses the progress dialog on every path, including a mismatched id
        // or an exception thrown by the updates.
        try {
            Long id = ((Long) message.obj);
            if (id != this.chatRoomActivity.chatRoomManager.getChatRoomId()) {
                return;
            }
            this.chatRoomActivity.updateTitle();
            this.chatRoomActivity.updateSendButton();
            this.chatRoomActivity.handleNotification(ChatRoomLoader.loadEvent);
        } finally {
            this.chatRoomActivity.dialogHelper.dismissProgress();
        }
    }
}
