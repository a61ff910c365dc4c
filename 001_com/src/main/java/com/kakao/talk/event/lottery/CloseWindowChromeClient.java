/*
 * Chrome client for the lottery campaign page's web view. When the page's script asks to close its
 * window, it finishes the activity held in the lottery screen's activity field; other chrome
 * callbacks are inherited from the base client.
 */
package com.kakao.talk.event.lottery;

import android.webkit.WebView;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

final class CloseWindowChromeClient extends CommonWebChromeClient {
    final LotteryCampaignWebViewActivity activity;

    CloseWindowChromeClient(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity, NotificationHelper notificationHelper) {
        super(notificationHelper);
        this.activity = lotteryCampaignWebViewActivity;
    }

    public final void onCloseWindow(WebView webView) {
        this.activity.activity.finish();
    }
}
