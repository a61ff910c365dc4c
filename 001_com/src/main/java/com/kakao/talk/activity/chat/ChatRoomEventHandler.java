/*
 * API response handler for the search started by ChatLogSendTask: on any event, and without
 * reading the parser, it refreshes the sidebar notice in plus chat rooms and returns true.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ChatRoomEventHandler extends ApiResponseHandler {
    final ChatMessageHandler parent;

    ChatRoomEventHandler(ChatMessageHandler chatMessageHandler) {
        this.parent = chatMessageHandler;
    }

    @Override
    public final boolean onEvent(ResponseParser parser) {
        if (this.parent.activity.isPlusChatRoom()) {
            this.parent.activity.sidebarController.updateNotice(this.parent.activity.getChatRoomItem(), false);
        }
        return true;
    }
}
