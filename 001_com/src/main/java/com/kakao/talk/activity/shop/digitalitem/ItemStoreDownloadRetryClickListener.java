/*
 * Retry button listener: each click calls startDownload again, without first switching to the
 * downloading view as ItemStoreDownloadRefreshRunnable does.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;
import android.view.View.OnClickListener;

final class ItemStoreDownloadRetryClickListener implements OnClickListener {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadRetryClickListener(ItemStoreDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startDownload();
    }
}
