/*
 * Click handler that passes every click to the shop activity's finishWithResult and reads nothing
 * from the clicked view.
 */
package com.kakao.talk.activity.shop;

import android.view.View;

final class ShopRefreshListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopRefreshListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finishWithResult();
    }
}
