/*
 * Background task that marks the download activity's emoticon as fully downloaded. It moves the
 * emoticon to the front when the activity needed a download, notifies observers under
 * EXTRA_REFERRER with its id, and then calls update on it. call returns true when all steps
 * succeed and false if any throws.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.db.model.EmoticonItem;

final class ItemStoreSaveTask extends HeavyTask {
    final ItemStoreDownloadActivity activity;

    ItemStoreSaveTask(ItemStoreDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final Object call() {
        return saveDownloadedItem();
    }

    private Boolean saveDownloadedItem() {
        EmoticonItem emoticon;
        try {
            emoticon = ItemManager.getInstance().findEmoticonItem(this.activity.itemId);
            emoticon.setDownloadComplete(true);
            if (this.activity.needsDownload) {
                ItemManager.getInstance().moveToFirst(this.activity.itemId);
            }
            // Observers are notified before update runs on the emoticon.
            NotificationCenter.getInstance().notifyObservers(ItemStoreBaseActivity.EXTRA_REFERRER, emoticon.getId());
            emoticon.update();
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }
}
