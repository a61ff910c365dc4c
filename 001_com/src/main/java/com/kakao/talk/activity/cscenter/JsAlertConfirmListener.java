/*
 * OK listener of the customer-center JavaScript alert dialog; any click confirms the held
 * JsResult, so the paused page script continues.
 */
package com.kakao.talk.activity.cscenter;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final CsCenterChromeClient chromeClient;
    final JsResult result;

    JsAlertConfirmListener(CsCenterChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        result.confirm();
    }
}
