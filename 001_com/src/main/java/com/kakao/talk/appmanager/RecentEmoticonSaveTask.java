package com.kakao.talk.appmanager;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.RecentEmoticon;

import java.util.List;

final class RecentEmoticonSaveTask extends HeavyTask {
    final List emoticons;
    final RecentEmoticons owner;

    RecentEmoticonSaveTask(RecentEmoticons recentEmoticons, List emoticons) {
        owner = recentEmoticons;
        this.emoticons = emoticons;
    }

    /**
     * A failing row is caught inside, and the transaction is then ended without being marked
     * successful, and false is returned. Failures before the loop also return false. Every
     * row is stored with item id "0".
     */
    private Boolean save() {
        try {
            TimedDatabase db = RecentEmoticon.getDAO().getDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < emoticons.size(); i++) {
                    EmoticonItem item = (EmoticonItem) emoticons.get(i);
                    RecentEmoticon.insertOrUpdate(item.emoticonNo, item.lastUsed, item.useCount, "0");
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.error(e);
                return Boolean.valueOf(false);
            } finally {
                db.endTransaction();
            }
            return Boolean.valueOf(true);
        } catch (Exception e2) {
            Logger.error(e2);
            return Boolean.valueOf(false);
        }
    }

    @Override
    public final Object call() {
        return save();
    }
}
