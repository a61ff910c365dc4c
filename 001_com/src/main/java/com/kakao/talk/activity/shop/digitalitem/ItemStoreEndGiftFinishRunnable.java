/*
 * Runnable that, when run, finishes the activity referenced by the gift end screen's activity
 * field and has no other state.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreEndGiftFinishRunnable implements Runnable {
    final ItemStoreEndGiftActivity activity;

    ItemStoreEndGiftFinishRunnable(ItemStoreEndGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.activity.finish();
    }
}
