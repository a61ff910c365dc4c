/*
 * A web view client for the chat room whose base URL host is the plus host from ServerHosts; all
 * other behaviour comes from CommonWebViewClient.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

class ChatRoomWebViewClient extends CommonWebViewClient {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomWebViewClient(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.plusHost;
    }
}
