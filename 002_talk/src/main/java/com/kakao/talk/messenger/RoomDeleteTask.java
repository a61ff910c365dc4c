/*
 * Deletes one chat room row, its chat logs and its pending outgoing messages inside a single
 * database transaction.
 */
package com.kakao.talk.messenger;

import android.database.sqlite.SQLiteDatabase;

import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.skeleton.log.Logger;

/**
 * 특정 채팅방 하나를 지운다.
 */
final class RoomDeleteTask implements Runnable {
    private ChatRoomCache cache;
    private long roomId;

    RoomDeleteTask(ChatRoomCache cache, long roomId) {
        this.cache = cache;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        SQLiteDatabase db = TalkDatabase.getInstance().getDatabase();
        db.beginTransaction();
        try {
            long id = roomId;
            TalkDatabase.getInstance().getDatabase().delete("chat_rooms", "id=" + id, null);

            ChatLog.deleteByChat(roomId);

            // 해당 채팅방의 발송중이던 메시지 삭제
            SendingLogManager.getInstance().deleteByChatId(roomId);
            // The transaction is marked successful only after all three deletions. If one throws,
            // the exception is logged and endTransaction rolls back the work done in this
            // transaction.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.errorStack(e);
        } finally {
            db.endTransaction();
        }
    }
}
