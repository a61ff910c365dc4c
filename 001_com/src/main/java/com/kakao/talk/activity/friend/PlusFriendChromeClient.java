package com.kakao.talk.activity.friend;

import android.webkit.WebView;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

final class PlusFriendChromeClient extends CommonWebChromeClient {
    final PlusFriendListWebActivity activity;

    PlusFriendChromeClient(PlusFriendListWebActivity activity, NotificationHelper notificationhelper) {
        super(notificationhelper);
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int newProgress) {
        super.onProgressChanged(webview, newProgress);
        // Every progress report of 100 triggers the hook, so it can run more than once for one
        // page.
        if (newProgress >= 100) {
            PlusFriendListWebActivity.resetPendingCount(activity);
        }
    }
}
