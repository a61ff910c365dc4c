/*
 * Runnable that, when run, finishes the activity held in the end-purchase screen's activity field,
 * with no state beyond that screen.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreEndPurchaseFinishRunnable implements Runnable {
    final ItemStoreEndPurchaseActivity activity;

    ItemStoreEndPurchaseFinishRunnable(ItemStoreEndPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.activity.finish();
    }
}
