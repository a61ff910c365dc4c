/*
 * Runnable that cancels a pending JavaScript dialog's JsResult, so the page gets the cancel
 * outcome, such as false from confirm().
 */
package com.kakao.talk.widget;

import android.webkit.JsResult;

final class JsCancelRunnable implements Runnable {
    final JsResult jsResult;
    final CommonWebChromeClient client;


    JsCancelRunnable(CommonWebChromeClient client, JsResult jsResult) {
        this.client = client;
        this.jsResult = jsResult;
    }

    @Override
    public final void run() {
        this.jsResult.cancel();
    }
}
