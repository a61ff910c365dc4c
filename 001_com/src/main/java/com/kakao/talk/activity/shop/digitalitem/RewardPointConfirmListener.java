package com.kakao.talk.activity.shop.digitalitem;

/**
 * The user saw the points used: the end screen follows.
 */
final class RewardPointConfirmListener implements Runnable {
    final ItemStorePurchaseActivity activity;
    final long point;

    RewardPointConfirmListener(ItemStorePurchaseActivity activity, long point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public final void run() {
        ItemStorePurchaseActivity.access$1900(activity, 0L, point);
    }
}
