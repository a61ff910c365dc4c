/*
 * On click, opens the item store at the URL for the download activity's item category and closes
 * the download screen. The intent is built from the activity's activity field, and UrlFactory maps
 * the category to its URL.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;

final class ItemStoreDownloadCompleteClickListener implements OnClickListener {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadCompleteClickListener(ItemStoreDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = IntentFactory.createItemStoreIntent(this.activity.activity);
        intent.putExtra(ItemStoreActivity.EXTRA_URL, UrlFactory.getUrlForType(this.activity.itemCategory));
        this.activity.startActivity(intent);
        // finish runs after startActivity, so the store screen replaces this one.
        this.activity.finish();
    }
}
