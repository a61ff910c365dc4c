/*
 * Dispatches messages on the Looper of the thread that created it. A what of 0 must carry a
 * JSONArray in obj for processItems, and any other what resets the download state.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

final class ItemStoreDownloadMessageHandler extends Handler {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadMessageHandler(ItemStoreDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.activity.processItems((JSONArray) msg.obj);
        } else {
            this.activity.resetDownloadState();
        }
    }
}
