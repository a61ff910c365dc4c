/*
 * Runnable that finishes the activity held in the download activity's activity field, for use as a
 * deferred close.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreDownloadFinishRunnable implements Runnable {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadFinishRunnable(ItemStoreDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.activity.finish();
    }
}
