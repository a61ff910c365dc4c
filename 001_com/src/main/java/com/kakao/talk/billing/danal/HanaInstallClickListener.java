/*
 * Positive button of the install prompt from alertToNext. It closes the dialog and opens a fixed
 * .apk download URL through a VIEW intent.
 */
package com.kakao.talk.billing.danal;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.log.Logger;

final class HanaInstallClickListener implements DialogInterface.OnClickListener {
    final DanalPayActivity$KCPPayCardInfoBridgeScriptInterface bridge;

    HanaInstallClickListener(final DanalPayActivity$KCPPayCardInfoBridgeScriptInterface bridge) {
        super();
        this.bridge = bridge;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://cert.hanaskcard.com/Ansim/HanaSKPay.apk"));
        // State 2 is set before the launch so that the next onRestart checks approval_key. If no
        // activity handles the intent, the exception is only logged and the state stays 2.
        this.bridge.activity.paymentState = 2;

        try {
            this.bridge.activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.logException(ex);
        }
    }
}
