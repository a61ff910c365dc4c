/*
 * Queries all chat rooms, newest last_updated_at first, and posts the list to a RoomListApplier on
 * the main thread. If the query fails, the error is only logged, and neither the cache nor the
 * callback is touched.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.skeleton.log.Logger;

import java.util.List;

/**
 * 디비로부터 채팅방을 쿼리해 온다.
 */
final class RoomListLoader implements Runnable {
    final ChatRoomCache cache;
    final Runnable callback;

    RoomListLoader(ChatRoomCache cache, Runnable callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            List list = ChatRoom.findAll("last_updated_at DESC");

            TaskQueue.getInstance();
            TaskQueue.postToMain(new RoomListApplier(this, list));
        } catch (Exception e) {
            Logger.errorStack(e);
        }
    }
}
