/*
 * Removes one emoticon item on the database task queue. It drops the item from ItemManager,
 * removes its resources from the cache, and calls RecentEmoticons.logCount with its ID.
 */
package com.kakao.talk.emoticon.download;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.EmoticonResourceCache;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.appmanager.RecentEmoticons;
import com.kakao.talk.db.model.EmoticonItem;

final class ItemRemoveTask extends HeavyTask {
    final EmoticonItem item;
    final EmoticonManager manager;

    ItemRemoveTask(EmoticonManager emoticonManager, EmoticonItem emoticonItem) {
        this.manager = emoticonManager;
        this.item = emoticonItem;
    }

    private Boolean removeItem() {
        try {
            Logger.debug("removing id : %s", this.item.getId());
            // If a step throws, the later steps are skipped, and the task logs a warning and
            // returns false instead of passing the exception on.
            ItemManager.getInstance().removeItem(this.item);
            EmoticonResourceCache.getInstance().removeItemResources(this.item);
            RecentEmoticons.getInstance();
            RecentEmoticons.logCount(this.item.getId());
            return Boolean.valueOf(true);
        } catch (Exception e) {
            Logger.warn("They might be removed");
            return Boolean.valueOf(false);
        }
    }

    @Override
    public final Object call() {
        return removeItem();
    }
}
