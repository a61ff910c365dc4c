package com.kakao.talk.widget;

import android.webkit.JsResult;

/**
 * Runnable that confirms a pending JavaScript dialog's JsResult, giving the page the positive
 * answer, such as true from confirm().
 */
final class JsConfirmRunnable implements Runnable {
    final CommonWebChromeClient client;
    final JsResult jsResult;

    JsConfirmRunnable(CommonWebChromeClient client, JsResult jsResult) {
        this.client = client;
        this.jsResult = jsResult;
    }

    @Override
    public final void run() {
        this.jsResult.confirm();
    }
}
