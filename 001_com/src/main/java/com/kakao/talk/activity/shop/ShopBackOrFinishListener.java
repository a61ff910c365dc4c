/*
 * Click handler that steps the shop web view back one page when it has history, and otherwise
 * finishes the shop activity with RESULT_CANCELED.
 */
package com.kakao.talk.activity.shop;

import android.view.View;
import android.app.Activity;

final class ShopBackOrFinishListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopBackOrFinishListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            return;
        }
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
