/*
 * Posted when an install completes. For any category except THEME, it ends the download and shows
 * the completion view.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.db.model.ItemCategory;

final class ItemStoreDownloadEndRunnable implements Runnable {
    final ItemCategory type;
    final ItemStoreDownloadListener parent;

    ItemStoreDownloadEndRunnable(ItemStoreDownloadListener parent, ItemCategory type) {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public final void run() {
        // Themes get no completion view here. ItemStoreDownloadListener.onProgress starts the
        // theme install screen for them instead.
        if (this.type != ItemCategory.THEME) {
            this.parent.activity.finishDownload();
            this.parent.activity.showDownloadComplete();
        }
    }
}
