/*
 * Callback that, once the response arrives, passes the task's packet, chat logs and message to its
 * manager's notifyChatLogs, but only if the room for the task's chatId is in the cache. Otherwise
 * it just logs an error. It returns true in both cases.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.image.ResponseCallback;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

final class RoomMessageReceiver extends ResponseCallback {
    private ChatLogLoadTask task;

    RoomMessageReceiver(ChatLogLoadTask task) {
        this.task = task;
    }

    @Override
    public final boolean onResponse(ApiResponse res) {
        if (ChatRoomCache.getInstance().getRoom(this.task.chatId) != null) {
            this.task.manager.notifyChatLogs(this.task.packet, this.task.chatLogs, this.task.message);
            return true;
        }
        Logger.errorArgs("Loco", "The message was received then request chatRoom, but there is no room.");
        return true;
    }
}
