package com.kakao.talk.messenger;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.ApiResponse;

/**
 * Reply to the periodic room request of scheduleLoad: the room of the response replaces the
 * presenter's room, then logs the room is ahead by are fetched.
 */
final class ChatRoomEventHandler extends com.kakao.talk.image.ResponseCallback {
    private final ChatRoomPresenter presenter;
    private final long chatRoomId;

    ChatRoomEventHandler(ChatRoomPresenter presenter, long chatRoomId) {
        this.presenter = presenter;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        ChatRoom chatRoom = ChatRoomPresenter.refreshRoom(response, this.chatRoomId);
        if (chatRoom != null) {
            this.presenter.chatRoom = chatRoom;
        }
        ChatRoomPresenter.loadNewChatLogs(this.presenter, this.chatRoomId);
        return true;
    }
}
