/*
 * Runnable that closes the given ItemStoreActivity when run, so the close can be posted or used as
 * a callback.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreActivityFinisher implements Runnable {
    final ItemStoreActivity activity;

    ItemStoreActivityFinisher(ItemStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
