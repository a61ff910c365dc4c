/*
 * Web view client for the notice screen. Every link the page tries to follow is first reported to
 * the activity's page tracker as a query click. It is then handled by the common client, which is
 * given the app's host prefix as its base host.
 */
package com.kakao.talk.activity.setting;

import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.widget.CommonWebViewClient;

final class NoticeWebViewClient extends CommonWebViewClient {
    final NoticeActivity activity;

    NoticeWebViewClient(NoticeActivity noticeActivity) {
        this.activity = noticeActivity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return UrlFactory.getHostPrefix();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debugFormat("shouldOverrideUrlLoading %s", url);
        this.activity.pageTracker.trackQueryClick(this.activity, url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
