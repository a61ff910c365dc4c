/*
 * Dialog button handler that cancels the dialog and then finishes the shop activity, so its caller
 * receives RESULT_CANCELED whichever button was pressed.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;
import android.app.Activity;

final class ShopCancelFinishListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    ShopCancelFinishListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
