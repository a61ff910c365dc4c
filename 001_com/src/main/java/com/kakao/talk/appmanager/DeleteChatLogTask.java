/*
 * Deletes one chat log in the database on the DB queue, queued by ChatLogCache.removeChatLog. In
 * one transaction it marks the log deleted, recomputes the room's last message from the newest
 * remaining log and syncs it, forces a database backup and announces the deletion. The in-memory
 * removal has already been done by the caller.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.plusfriend.ChatRoomLoader;

final class DeleteChatLogTask extends Task {
    final ChatLogCache owner;
    final ChatLog chatLog;
    final long chatRoomId;

    DeleteChatLogTask(ChatLogCache owner, ChatLog chatLog, long chatRoomId) {
        this.owner = owner;
        this.chatLog = chatLog;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final Boolean call() {
        return deleteChatLog();
    }

    private Boolean deleteChatLog() {
        // The transaction is opened before the try, so endTransaction in finally always pairs with
        // it.
        KakaoTalkDatabase.getInstance().getDatabase().beginTransaction();

        try {
            // Must come before findLatest so that the deleted log is not picked as the room's
            // latest.
            ChatLogRepository.markDeleted(chatLog);

            ChatLog lastChatLog = ChatLogRepository.findLatest(this.chatRoomId);
            ChatLogManager chatLogManager = new ChatLogManager(this.chatRoomId);
            if (lastChatLog != null) {
                // The latest remaining log's createdAt value is stored as the last seen update id.
                chatLogManager.setLastUpdateSeenId(lastChatLog.getCreatedAt());
                chatLogManager.setLastMessage(lastChatLog.getMessage());
                chatLogManager.setLastChatLogType(lastChatLog.getChatLogType());
            } else {
                // With no logs left, the room shows an empty text message.
                chatLogManager.setLastMessage("");
                chatLogManager.setLastChatLogType(MessageType.Text);
            }
            chatLogManager.syncAll();

            AppSettings.getInstance().setDatabaseBackupForced(true);
            // Observers are notified before the transaction is committed.
            NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.NOTIFICATION_CHAT_LOG_DELETED, chatLog);
            // If anything above throws, this line is skipped, the transaction ends without being
            // marked successful, and the exception leaves call.
            KakaoTalkDatabase.getInstance().getDatabase().setTransactionSuccessful();

            return true;
        } finally {
            KakaoTalkDatabase.getInstance().getDatabase().endTransaction();
        }
    }
}
