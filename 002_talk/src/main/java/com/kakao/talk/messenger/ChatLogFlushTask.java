package com.kakao.talk.messenger;

import com.kakao.talk.chatlog.ChatLog;

import java.util.List;

/**
 * Stores the chat logs of one response once the repository runs its queued writes.
 */
final class ChatLogFlushTask implements PendingTask {
    private final ChatLogRepository repository;
    private final List<ChatLog> chatLogs;
    private final long chatRoomId;

    ChatLogFlushTask(ChatLogRepository repository, List<ChatLog> chatLogs, long chatRoomId) {
        this.repository = repository;
        this.chatLogs = chatLogs;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final void execute() {
        if (chatLogs != null && !chatLogs.isEmpty()) {
            ChatLog.insertAll(chatRoomId, chatLogs);
        }
    }
}
