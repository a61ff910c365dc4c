/*
 * WebView client for the customer-center screen. It reports csCenterHost as the base host,
 * intercepts links on the app's own scheme, resends form data without asking and syncs cookies
 * after each page.
 */
package com.kakao.talk.activity.cscenter;

import android.os.Message;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

final class CsCenterWebViewClient extends CommonWebViewClient {
    final CsCenterActivity activity;

    CsCenterWebViewClient(CsCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.csCenterHost;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.info("shouldOverrideUrlLoading %s", url);
        // 고객센터 자체 스키마 처리.
        if (url.startsWith(CsCenterActivity.buildUrl(""))) {
            if (url.startsWith(CsCenterActivity.buildUrl("close"))) {
                activity.setResult(CsCenterActivity.RESULT_CANCELED);
                activity.finish();
            }

            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Always resends the form data when a page reloads, instead of the WebView default of not
        // resending.
        resend.sendToTarget();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Logger.info("===> onPageFinished %s", url);
        // After every finished page, sets the initial scale value 1 and flushes cookies to storage
        // through CookieSyncManager.
        view.setInitialScale(1);
        CookieSyncManager.getInstance().sync();
    }
}
