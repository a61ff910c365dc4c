package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

/**
 * The item has been loaded (EVENT_ITEM_LOADED): the purchase screen shows it.
 */
final class PurchaseItemLoadedHandler extends NotificationHandlerBase {
    final ItemStorePurchaseActivity activity;

    PurchaseItemLoadedHandler(ItemStorePurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        activity.onItemLoaded();
    }
}
