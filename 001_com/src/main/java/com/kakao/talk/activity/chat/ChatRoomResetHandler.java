/*
 * Refreshes the last-read state in the manager first, then makes the fragment finish scrolling to
 * the bottom and update its content, so the update reflects the refreshed state.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

class ChatRoomResetHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomResetHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        this.chatRoomActivity.chatRoomManager.refreshLastRead();
        this.chatRoomActivity.getChatRoomFragment().finishScrollBottom();
        this.chatRoomActivity.getChatRoomFragment().updateContent();
    }
}
