package com.kakao.talk.activity.shop;

import android.view.View;

final class ShopNavBackListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopNavBackListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            return;
        }
        this.activity.setResult(0);
        this.activity.finish();
    }
}
