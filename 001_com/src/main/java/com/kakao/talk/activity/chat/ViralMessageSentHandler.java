/*
 * Main API handler that, on any response, reloads earlier chat logs for the activity's chat
 * through loadBefore with a null first argument, and returns true.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class ViralMessageSentHandler extends MainApiHandler {
    final ChatRoomActivity activity;

    ViralMessageSentHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final boolean onEvent(ResponseParser parser) {
        this.activity.chatRoomManager.loadBefore(null, this.activity.getChatId());
        return true;
    }
}
