/*
 * Schedules a chat log load through ChatRoomPresenter, but only when the response came from a
 * JsonBased client and the given list is non-null and non-empty; any other case does nothing.
 */
package com.kakao.talk.messenger;

import java.util.List;

import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ClientType;

final class ChatLogUnreadTask implements Runnable {
    private ApiResponse session;
    private List list;
    private long chatRoomId;
    private long chatLogId;

    ChatLogUnreadTask(ApiResponse cmd, List list, long chatRoomId, long chatLogId) {
        this.session = cmd;
        this.list = list;
        this.chatRoomId = chatRoomId;
        this.chatLogId = chatLogId;
    }

    @Override
    public final void run() {
        ClientType clientType = session.getClientType();
        if (clientType == ClientType.JsonBased && list != null && list.size() > 0) {
            ChatRoomPresenter.scheduleChatLogLoad(chatRoomId, chatLogId);
        }
    }
}
