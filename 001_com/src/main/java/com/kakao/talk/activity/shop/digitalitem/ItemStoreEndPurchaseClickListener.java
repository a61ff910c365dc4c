/*
 * Click handler on the end-purchase screen. It opens the item store download screen for the same
 * item id and purchase type, passing true as the intent factory's last flag, then finishes the
 * end-purchase screen.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.IntentFactory;

final class ItemStoreEndPurchaseClickListener implements View.OnClickListener {
    final ItemStoreEndPurchaseActivity activity;

    ItemStoreEndPurchaseClickListener(ItemStoreEndPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = IntentFactory.createItemStoreDownloadIntent(activity.activity, activity.itemId, activity.itemType, true);
        activity.activity.startActivity(intent);
        activity.finish();
    }
}
