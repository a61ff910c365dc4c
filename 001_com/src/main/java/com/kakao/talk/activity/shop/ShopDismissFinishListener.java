/*
 * Dialog button handler that dismisses the dialog rather than cancelling it, so no cancel listener
 * fires, then finishes the shop activity with RESULT_CANCELED.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;
import android.app.Activity;

final class ShopDismissFinishListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    ShopDismissFinishListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
