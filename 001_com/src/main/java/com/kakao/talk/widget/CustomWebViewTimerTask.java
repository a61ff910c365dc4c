/*
 * Timer task that calls superDestroy on the given CustomWebView when it fires, and it runs on the
 * Timer's own background thread.
 */
package com.kakao.talk.widget;

import java.util.TimerTask;

final class CustomWebViewTimerTask extends TimerTask {
    final CustomWebView customwebview;

    CustomWebViewTimerTask(CustomWebView webView) {
        this.customwebview = webView;
    }

    @Override
    public final void run() {
        this.customwebview.superDestroy();
    }
}
