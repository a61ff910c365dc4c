/*
 * Handler that, for any notification message, calls onItemLoaded on the gift end screen without
 * reading the message's what or data.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ItemStoreEndGiftHandler extends NotificationHandlerBase {
    final ItemStoreEndGiftActivity activity;

    ItemStoreEndGiftHandler(ItemStoreEndGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        activity.onItemLoaded();
    }
}
