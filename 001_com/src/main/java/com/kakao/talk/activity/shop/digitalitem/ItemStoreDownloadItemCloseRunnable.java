/*
 * Runnable passed as the callback of the error dialog shown when the item has no matching entry.
 * It finishes the download activity's activity.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreDownloadItemCloseRunnable implements Runnable {
    final ItemStoreDownloadItemRequestHandler parent;

    ItemStoreDownloadItemCloseRunnable(ItemStoreDownloadItemRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.activity.finish();
    }
}
