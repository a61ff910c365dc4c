/*
 * Writes one sending log change inside a single database transaction. Any exception rolls the
 * write back.
 */
package com.kakao.talk.messenger;

import android.database.sqlite.SQLiteDatabase;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.chatlog.ChatSendingLog;
import com.kakao.talk.chatlog.SendStatus;

/**
 * Writes one change of a sending log: a sent log's row is deleted, a new log is inserted and a
 * changed one is updated.
 */
final class SendingLogChangeTask implements Runnable {
    private final SendingLogManager manager;
    private final ChatSendingLog log;

    SendingLogChangeTask(SendingLogManager manager, ChatSendingLog log) {
        this.manager = manager;
        this.log = log;
    }

    @Override
    public final void run() {
        SQLiteDatabase db = TalkDatabase.getInstance().getDatabase();
        db.beginTransaction();
        try {
            // A sent log is removed. Only a log with id > 0 has a row, so a sent log that was
            // never inserted is simply dropped.
            if (this.log.getStatus() == SendStatus.Sent) {
                if (this.log.getId() > 0) {
                    this.log.delete();
                }
            } else if (this.log.getId() > 0) {
                // An existing row is written only when dirty. The flag is then cleared, so a
                // repeat run writes nothing.
                if (this.log.isDirty()) {
                    this.log.update();
                    this.log.clearDirty();
                }
            } else {
                // The returned row id becomes the log's id, so later changes take the update or
                // delete branch.
                this.log.setId(this.log.insert());
                this.log.clearDirty();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.errorStack(e);
        } finally {
            db.endTransaction();
        }
    }
}
