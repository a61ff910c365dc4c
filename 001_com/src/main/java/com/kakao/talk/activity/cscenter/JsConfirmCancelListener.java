/*
 * Cancel listener of the customer-center JavaScript confirm dialog; a click cancels the held
 * JsResult, so the page's confirm() call returns false.
 */
package com.kakao.talk.activity.cscenter;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final CsCenterChromeClient chromeClient;
    final JsResult result;

    JsConfirmCancelListener(CsCenterChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        result.cancel();
    }
}
