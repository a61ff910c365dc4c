/*
 * Runnable that finishes the activity reached through the add-friends activity's own activity
 * field, not the add-friends activity directly.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreAddFriendsFinishRunnable implements Runnable {
    final ItemStoreAddFriendsActivity activity;

    ItemStoreAddFriendsFinishRunnable(ItemStoreAddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.activity.finish();
    }
}
