/*
 * Queued write that inserts one chat log under the stored room id through ChatLog.insertOnce when
 * the repository runs its pending tasks; a null log is skipped.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.chatlog.ChatLog;

final class SaveChatLogTask implements PendingTask {

    private ChatLog chatLog;
    private long chatRoomId;
    private ChatLogRepository repository;

    SaveChatLogTask(ChatLogRepository repository, ChatLog chatLog, long chatRoomId) {
        this.repository = repository;
        this.chatLog = chatLog;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final void execute() {
        if (chatLog != null) {
            ChatLog.insertOnce(chatRoomId, chatLog);
        }
    }
}
