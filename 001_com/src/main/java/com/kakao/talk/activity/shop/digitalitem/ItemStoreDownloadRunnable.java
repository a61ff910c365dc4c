/*
 * Runnable that, when run, passes the download listener's activity to
 * ItemStoreDownloadActivity.access$3200 and holds no other state.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreDownloadRunnable implements Runnable {
    final ItemStoreDownloadListener owner;

    ItemStoreDownloadRunnable(ItemStoreDownloadListener downloadListener) {
        this.owner = downloadListener;
    }

    @Override
    public final void run() {
        ItemStoreDownloadActivity.access$3200(owner.activity);
    }
}
