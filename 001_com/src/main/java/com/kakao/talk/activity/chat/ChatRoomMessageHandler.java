/*
 * Reacts to a new-message notification. Chat logs are reloaded for every message. Then, for the
 * open room only, older logs are loaded while the activity is visible with the screen on;
 * otherwise the fragment content is only invalidated.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;

class ChatRoomMessageHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomMessageHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        // This call sits before the try, so it runs even when the payload is not a Long or names
        // another room, and an exception from it is not caught here.
        this.chatRoomActivity.getChatRoomManager().reloadChatLogs();
        try {
            if (!(message.obj instanceof Long)) {
                return;
            }
            long roomId = (Long) message.obj;
            if (this.chatRoomActivity.getChatRoomManager().getChatRoomId() != roomId) {
                return;
            }
            // Loading is limited to a visible activity with the screen on; a hidden room is only
            // marked for redraw.
            if (this.chatRoomActivity.isVisibleAndScreenOn()) {
                Logger.info("process my chatroom new message");
                this.chatRoomActivity.getChatRoomManager().loadBefore(this.chatRoomActivity.createLoadListener(), roomId);
                return;
            }
            this.chatRoomActivity.getChatRoomFragment().invalidateContent();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
