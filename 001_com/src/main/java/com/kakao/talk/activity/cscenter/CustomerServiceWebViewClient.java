/*
 * Web view client for the customer service screen. It names the customer service host as its base
 * host, resubmits forms without asking, and resets the zoom and syncs cookies when a page
 * finishes. URLs that start with the activity's own prefix go to the activity instead of being
 * loaded.
 */
package com.kakao.talk.activity.cscenter;

import android.os.Message;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

/**
 * CustomerServiceWebViewClient.  웹뷰등에서 페이지의 라이프사이클 콜백을 받아볼 수 있게 한다.
 *
 * @see com.kakao.talk.activity.cscenter.MobileCustomerServiceActivity
 */
final class CustomerServiceWebViewClient extends CommonWebViewClient {

    final MobileCustomerServiceActivity activity;

    CustomerServiceWebViewClient(MobileCustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.CS_CENTER_HOST;
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending the resend message makes the web view post the form data again, so the user sees
        // no confirmation prompt.
        resend.sendToTarget();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        view.setInitialScale(1);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading %s", url);
        // Returning true stops the web view from loading the URL itself; any other URL goes to the
        // base client.
        if (url.startsWith(MobileCustomerServiceActivity.buildUrl(""))) {
            activity.handleSchemeUrl(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
