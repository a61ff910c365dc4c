/*
 * Runnable that writes the download count as current/total (3 and 10 give "3/10") into the
 * activity's count text view. Because it touches a view, it must run on the UI thread.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreProgressRunnable implements Runnable {
    final ItemStoreDownloadListener owner;
    final int current;
    final int total;

    ItemStoreProgressRunnable(ItemStoreDownloadListener downloadListener, int current, int total) {
        this.owner = downloadListener;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        owner.activity.countText.setText(String.format("%d/%d", current, total));
    }
}
