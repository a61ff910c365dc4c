package com.kakao.talk.activity.shop;

import android.view.View;

final class ShopExitListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopExitListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
