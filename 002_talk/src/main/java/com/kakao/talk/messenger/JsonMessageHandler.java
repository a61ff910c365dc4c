package com.kakao.talk.messenger;

import com.kakao.talk.background.TaskQueue;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

/**
 * Runs after the room list was fetched for a push message whose room was not cached. The task is
 * posted again only when the room is now cached, so a room the server does not know ends here.
 */
final class JsonMessageHandler extends com.kakao.talk.image.ResponseCallback {
    private JsonMessageTask task;

    JsonMessageHandler(JsonMessageTask task) {
        this.task = task;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        if (ChatRoomCache.getInstance().getRoom(this.task.chatId) != null) {
            TaskQueue.getInstance().post(this.task);
            return true;
        }
        Logger.errorArgs("Loco", "The push message was received then request chatRoom, but there is no room.");
        return true;
    }
}
