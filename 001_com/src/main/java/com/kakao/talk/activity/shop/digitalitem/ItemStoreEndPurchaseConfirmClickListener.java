/*
 * Finishing is all it does: the clicked view is ignored and no result is set, so the caller
 * receives the default cancelled result.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

/**
 * The "completed" button of the end-purchase screen: closes it.
 */
final class ItemStoreEndPurchaseConfirmClickListener implements View.OnClickListener {
    final ItemStoreEndPurchaseActivity activity;

    ItemStoreEndPurchaseConfirmClickListener(ItemStoreEndPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
