package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class ShopCancelFinishListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    ShopCancelFinishListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        this.activity.setResult(0);
        this.activity.finish();
    }
}
