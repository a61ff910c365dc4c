/*
 * Runnable that switches the download activity to its downloading view and then starts the
 * download, in that order.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreDownloadRefreshRunnable implements Runnable {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadRefreshRunnable(ItemStoreDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showDownloading();
        this.activity.startDownload();
    }
}
