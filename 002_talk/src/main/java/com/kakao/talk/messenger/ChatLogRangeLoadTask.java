package com.kakao.talk.messenger;

import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.chatlog.ChatLog;

import java.util.List;

/**
 * Reads the logs of a room older than a log id on the database thread and hands them to the main
 * thread, where ChatLogsAppender adds them to the cache.
 */
final class ChatLogRangeLoadTask implements Runnable {
    final ChatLogCache cache;
    final long roomId;
    private final long beforeLogId;

    ChatLogRangeLoadTask(ChatLogCache cache, long roomId, long beforeLogId) {
        this.cache = cache;
        this.roomId = roomId;
        this.beforeLogId = beforeLogId;
    }

    @Override
    public final void run() {
        List<ChatLog> logs = ChatLog.getLogsBefore(roomId, beforeLogId);
        TaskQueue.postToMain(new ChatLogsAppender(this, logs));
    }
}
