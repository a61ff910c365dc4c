/*
 * Callback for a Common Object response: it builds a ChatLogRepository from the response, loads
 * the chat rooms through it and runs its tasks.
 */
package com.kakao.talk.messenger;

import android.os.Handler;

import com.kakao.talk.image.ResponseCallback;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

/**
 * Common Object 응답을 받아 채팅방 정보를 처리한다.
 */
final class CommonObjectHandler extends ResponseCallback {
    private ChatRoomCache cache;

    CommonObjectHandler(ChatRoomCache cache, Handler handler) {
        super(handler);
        this.cache = cache;
    }

    @Override
    public final boolean onResponse(ApiResponse response) {

        Logger.debugArgs("Common Object : %s", response);

        ChatLogRepository logRepo = new ChatLogRepository(response);
        logRepo.loadChatRooms();

        logRepo.runTasks(null);

        // Returns true on every path; exceptions from the repository calls are not caught here.
        return true;
    }

}
