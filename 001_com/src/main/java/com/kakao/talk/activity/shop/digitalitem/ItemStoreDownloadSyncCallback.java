package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

/**
 * Once the owned items are synced with the server, the download screen reloads its item.
 */
final class ItemStoreDownloadSyncCallback extends Handler {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadSyncCallback(ItemStoreDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.onItemLoaded();
    }
}
