package com.kakao.talk.messenger;

import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.net.ApiResponse;

/**
 * Reply to requestChatRoom: the room of the response is applied to the cache, then the
 * follow-up runs. A failed request runs nothing.
 */
final class ResponseCallbackHandler extends ResponseCallback {
    private final long chatRoomId;
    private final Runnable then;

    ResponseCallbackHandler(long chatRoomId, Runnable then) {
        this.chatRoomId = chatRoomId;
        this.then = then;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        ChatRoomPresenter.refreshRoom(response, this.chatRoomId);
        if (this.then != null) {
            this.then.run();
        }
        return true;
    }
}
