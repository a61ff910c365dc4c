/*
 * Dialog button handler that only cancels the dialog; the shop activity stays open and its result
 * is left unchanged.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class ShopCancelListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    ShopCancelListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
