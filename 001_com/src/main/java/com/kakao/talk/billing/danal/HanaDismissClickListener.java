/*
 * Negative button of the install prompt from alertToNext. It only dismisses the dialog, so
 * paymentState is unchanged and no download is opened.
 */
package com.kakao.talk.billing.danal;

import android.content.DialogInterface;

final class HanaDismissClickListener implements DialogInterface.OnClickListener {
    final DanalPayActivity$KCPPayCardInfoBridgeScriptInterface bridge;

    HanaDismissClickListener(final DanalPayActivity$KCPPayCardInfoBridgeScriptInterface bridge) {
        super();
        this.bridge = bridge;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
