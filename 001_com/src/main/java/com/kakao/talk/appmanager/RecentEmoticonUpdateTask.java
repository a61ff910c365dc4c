/*
 * Background database task that writes a snapshot of recent emoticon rows in one transaction. call
 * returns Boolean true on success and false on any failure.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.RecentEmoticon;

import java.util.List;

final class RecentEmoticonUpdateTask extends HeavyTask {
    /**
     * Elements are cast to RecentEmoticon; saveRecent passes a copy of its list.
     */
    final List recentEmoticons;
    final RecentEmoticons owner;

    RecentEmoticonUpdateTask(RecentEmoticons owner, List recentEmoticons) {
        this.owner = owner;
        this.recentEmoticons = recentEmoticons;
    }

    /**
     * An exception in the loop skips setTransactionSuccessful. The finally block ends the
     * transaction unmarked, and the outer catch logs it and returns false.
     */
    private Boolean save() {
        try {
            TimedDatabase db = RecentEmoticon.getDAO().getDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < recentEmoticons.size(); i++) {
                    RecentEmoticon recentEmoticon = (RecentEmoticon) recentEmoticons.get(i);
                    RecentEmoticon.insertOrUpdate(recentEmoticon.getEmoticonId(), recentEmoticon.getLastUsedAt(), recentEmoticon.getCountUsed(), recentEmoticon.getItemId());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return Boolean.valueOf(true);
        } catch (Exception e) {
            Logger.error(e);
            return Boolean.valueOf(false);
        }
    }

    @Override
    public final Object call() {
        return save();
    }
}
