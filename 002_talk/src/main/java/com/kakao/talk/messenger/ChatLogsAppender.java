/*
 * Appends a batch of loaded logs to the end of the cached list for the owner task's room, then
 * notifies that room's listeners. Any exception is logged rather than thrown.
 */
package com.kakao.talk.messenger;

import java.util.List;

import com.kakao.talk.chatlog.ChatLog;
import com.kakao.skeleton.log.Logger;

final class ChatLogsAppender implements Runnable {
    private List<ChatLog> logs;
    private ChatLogRangeLoadTask owner;

    ChatLogsAppender(ChatLogRangeLoadTask owner, List<ChatLog> logs) {
        this.owner = owner;
        this.logs = logs;
    }

    @Override
    public final void run() {
        try {
            ChatLogCache cache = owner.cache;
            Logger.debugArgs("=======> getChatLogs %s", owner.roomId);
            List<ChatLog> chatLogs = cache.logsByRoom.get(owner.roomId);

            // When the room has no cached list, the logs are dropped with a warning, but listeners
            // are still notified.
            if (chatLogs != null) {
                Logger.debugArgs("chatLogs size %s", chatLogs.size());
                // 캐시된 로그 목록 뒤에 추가한다.
                for (ChatLog log : logs) {
                    chatLogs.add(log);
                }
            } else {
                Logger.warnArgsDefault("chatLogs is null !! %s", owner.roomId);
            }
            ChatLogCache.notifyChanged(owner.roomId);
        } catch (Exception e) {
            Logger.errorStack(e);
        }
    }
}
