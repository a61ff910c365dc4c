/*
 * Click handler that finishes the shop activity at once with RESULT_CANCELED, ignoring any history
 * the web view may have.
 */
package com.kakao.talk.activity.shop;

import android.view.View;
import android.app.Activity;

final class ShopCloseListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopCloseListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
