/*
 * Notification handler that ignores the message's contents and, for any message it receives, calls
 * onItemLoaded on the emoticon download end screen.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ItemStoreEndEmoticonDownloadHandler extends NotificationHandlerBase {
    final ItemStoreEndEmoticonDownloadActivity activity;

    ItemStoreEndEmoticonDownloadHandler(ItemStoreEndEmoticonDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        activity.onItemLoaded();
    }
}
