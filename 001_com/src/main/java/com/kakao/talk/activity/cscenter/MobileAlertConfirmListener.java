/*
 * OK listener shared by the mobile customer-service alert and confirm dialogs; a click confirms
 * the held JsResult, so an alert closes and confirm() returns true.
 */
package com.kakao.talk.activity.cscenter;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class MobileAlertConfirmListener implements DialogInterface.OnClickListener {
    final MobileChromeClient chromeClient;
    final JsResult result;

    MobileAlertConfirmListener(MobileChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        result.confirm();
    }
}
