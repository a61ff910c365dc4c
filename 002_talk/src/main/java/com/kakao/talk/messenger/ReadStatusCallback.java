/*
 * On success, refreshes the room from the response, then opens a ChatRoomSession for the log id,
 * sets its mode from ChatLogStore and closes it again. It always returns true.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.net.ApiResponse;

final class ReadStatusCallback extends ResponseCallback {
    private long chatRoomId;
    private long chatLogId;

    ReadStatusCallback(long chatRoomId, long chatLogId) {
        this.chatRoomId = chatRoomId;
        this.chatLogId = chatLogId;
    }

    @Override
    public final boolean onSuccess(ApiResponse cmd) {
        ChatRoomPresenter.refreshRoom(cmd, chatRoomId);
        ChatRoomSession roomSession = new ChatRoomSession(chatLogId);
        roomSession.setMode(ChatLogStore.getInstance().getMode(chatLogId));
        roomSession.close();

        return true;
    }
}
