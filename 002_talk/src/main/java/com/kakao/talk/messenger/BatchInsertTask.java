/*
 * Persists every emoticon in the manager's recentlyAdded list through RecentEmoticon.save inside
 * one SQLite transaction. The list size is re-read on each loop pass. The transaction is marked
 * successful only after all saves, so an exception rolls every row back in the finally block.
 * Errors are logged, not thrown to whoever runs the task.
 */
package com.kakao.talk.messenger;

import android.database.sqlite.SQLiteDatabase;

import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.chatlog.RecentEmoticon;
import com.kakao.skeleton.log.Logger;

final class BatchInsertTask implements Runnable {
    private EmoticonManager queue;

    BatchInsertTask(EmoticonManager manager) {
        this.queue = manager;
    }

    public final void run() {
        try {
            SQLiteDatabase db = TalkDatabase.getInstance().getDatabase();
            db.beginTransaction();
            int i = 0;
            try {
                while (i < this.queue.recentlyAdded.size()) {
                    Emoticon emoticon = (Emoticon) this.queue.recentlyAdded.get(i);
                    RecentEmoticon.save(emoticon.id, emoticon.lastUsed, emoticon.count);
                    i++;
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Logger.errorStack(e);
        }
    }
}
