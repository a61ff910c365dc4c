/*
 * Delayed task that PlusFriendWebViewClient posts after a handled load error; it clears the
 * WebView's back and forward history.
 */
package com.kakao.talk.activity.friend;

import android.webkit.WebView;

final class ClearHistoryRunnable implements Runnable {
    final WebView view;
    final PlusFriendWebViewClient outer;

    ClearHistoryRunnable(PlusFriendWebViewClient outer, WebView webView) {
        this.outer = outer;
        view = webView;
    }

    @Override
    public final void run() {
        view.clearHistory();
    }
}
