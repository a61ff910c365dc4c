/*
 * Background task that saves the current emoticon order by writing each item's list index as its
 * set order and updating the item.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.EmoticonItem;

final class EmoticonOrderSaveTask extends HeavyTask {
    final EmoticonSettingsActivity activity;

    EmoticonOrderSaveTask(final EmoticonSettingsActivity activity) {
        this.activity = activity;
    }

    @Override public Object call() {
        // Indexes start at 0, so the first item gets set order 0. The list is read as it stands
        // when the task runs.
        for (int i = 0; i < this.activity.emoticons.size(); ++i) {
            final EmoticonItem emoticonItem = this.activity.emoticons.get(i);
            emoticonItem.setSetOrder(i);
            emoticonItem.update();
            Logger.debug(LogCategory.EMO, "item  : " + emoticonItem);
        }
        return true;
    }
}
