/*
 * Chrome client for the plus friend list WebView. It keeps the base client's progress handling
 * and, once a page reports full progress, resets the activity's pending count that
 * PlusFriendWebViewClient draws on for error retries.
 */
package com.kakao.talk.activity.friend;

import android.webkit.WebView;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

final class PlusFriendChromeClient extends CommonWebChromeClient {
    final PlusFriendListWebActivity activity;

    PlusFriendChromeClient(PlusFriendListWebActivity activity, NotificationHelper notificationHelper) {
        super(notificationHelper);
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (newProgress >= 100) {
            PlusFriendListWebActivity.resetPendingCount(activity);
        }
    }
}
