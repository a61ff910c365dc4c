/*
 * Runnable that finishes the given add-friends activity itself when run, so the close can be
 * posted or handed to code taking a Runnable.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreAddFriendsCloseRunnable implements Runnable {
    final ItemStoreAddFriendsActivity activity;

    ItemStoreAddFriendsCloseRunnable(ItemStoreAddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
