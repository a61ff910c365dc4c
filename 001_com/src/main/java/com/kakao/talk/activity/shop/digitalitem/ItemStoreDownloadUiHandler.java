/*
 * Notification handler that makes the download activity run onItemLoaded for every message it
 * gets. The message's fields are never read.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ItemStoreDownloadUiHandler extends NotificationHandlerBase {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadUiHandler(ItemStoreDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message msg) {
        this.activity.onItemLoaded();
    }
}
