/*
 * Deletes one chat log and its sending-log entry in a single database transaction, then removes
 * the stored resource keyed by the log id's decimal string.
 */
package com.kakao.talk.messenger;

import android.database.sqlite.SQLiteDatabase;

import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.skeleton.log.Logger;

final class ChatLogDeleteTask implements Runnable {
    private ChatRoomPresenter parent;
    private long chatLogId;

    ChatLogDeleteTask(ChatRoomPresenter parent, long chatLogId) {
        this.parent = parent;
        this.chatLogId = chatLogId;
    }

    @Override
    public final void run() {
        TalkDatabase statement = TalkDatabase.getInstance();
        SQLiteDatabase stmt = statement.getDatabase();
        stmt.beginTransaction();
        try {
            try {
                ChatLog.deleteByChat(this.chatLogId);
                SendingLogManager.getInstance().deleteByChatId(this.chatLogId);
                // If either delete throws, this line is skipped, so endTransaction rolls back both
                // deletes; the catch below then logs the error and the resource is left in place.
                stmt.setTransactionSuccessful();
            } finally {
                stmt.endTransaction();
            }

            ResourceRepository.getInstance();
            String optimisticId = String.valueOf(this.chatLogId);
            ResourceRepository.deleteResource(optimisticId);
        } catch (Exception e) {
            Logger.errorStack(e);
        }
    }
}
