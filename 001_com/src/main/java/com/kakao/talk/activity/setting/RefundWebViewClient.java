/*
 * Web view client for the refund page, with the billing web host as its base host. URLs starting
 * with the app scheme and refund host go to the activity's handleNavigation and are not loaded.
 * All other URLs go to the common client.
 */
package com.kakao.talk.activity.setting;

import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

final class RefundWebViewClient extends CommonWebViewClient {
    final RefundCreditActivity activity;

    RefundWebViewClient(RefundCreditActivity refundCreditActivity) {
        this.activity = refundCreditActivity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.billingWebHost;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debugFormat("shouldOverrideUrlLoading %s", url);
        if (url.startsWith(String.format("%s://%s", new Object[]{Constants.SCHEME, Constants.REFUND_HOST}))) {
            this.activity.handleNavigation(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
