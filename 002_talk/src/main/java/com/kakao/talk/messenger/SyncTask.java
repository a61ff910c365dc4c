package com.kakao.talk.messenger;

import com.kakao.talk.net.ApiResponse;

/**
 * Runs after the room list was fetched from the server on connect: the rooms the response
 * stored are announced to the listeners of the room list.
 */
final class SyncTask extends com.kakao.talk.image.ResponseCallback {
    private SyncHandler handler;

    SyncTask(SyncHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        ChatRoomCache.getInstance().sortRooms();
        return true;
    }
}
