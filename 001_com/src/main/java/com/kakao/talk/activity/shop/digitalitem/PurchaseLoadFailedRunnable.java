package com.kakao.talk.activity.shop.digitalitem;

/**
 * After the load error is shown: the purchase screen closes.
 */
final class PurchaseLoadFailedRunnable implements Runnable {
    final ItemStorePurchaseActivity activity;

    PurchaseLoadFailedRunnable(ItemStorePurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
