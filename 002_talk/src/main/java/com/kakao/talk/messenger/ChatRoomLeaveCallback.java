/*
 * Response callback that, on success, refreshes the room from the response and makes it the
 * presenter's current room when refreshRoom returns one. On success and on failure alike it then
 * calls replaceChatRoom with the stored log id, so the presenter continues either way.
 */
package com.kakao.talk.messenger;

import android.os.Handler;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.net.ApiResponse;

final class ChatRoomLeaveCallback extends ResponseCallback {
    private long chatLogId;
    private long chatRoomId;
    private ChatRoomPresenter parent;

    ChatRoomLeaveCallback(ChatRoomPresenter parent, Handler h, long chatRoomId, long chatLogId) {
        super(h);
        this.parent = parent;
        this.chatRoomId = chatRoomId;
        this.chatLogId = chatLogId;
    }

    @Override
    public final boolean onSuccess(ApiResponse cmd) {
        ChatRoom chatRoom = ChatRoomPresenter.refreshRoom(cmd, chatRoomId);
        if (chatRoom != null) {
            parent.chatRoom = chatRoom;
        }
        parent.replaceChatRoom(chatLogId);

        return true;
    }

    @Override
    public final void onFailure(ApiResponse cmd) {
        parent.replaceChatRoom(chatLogId);
    }
}
