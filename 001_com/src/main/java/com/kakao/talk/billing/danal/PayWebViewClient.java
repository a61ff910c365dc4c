/*
 * Decides how the payment WebView handles navigation. http and https links load in the same
 * WebView, except store, download-site and .apk links, which go to external apps. Other schemes,
 * apart from mailto and tel, are handed to openExternalUrl.
 */
package com.kakao.talk.billing.danal;

import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.widget.CommonWebViewClient;

final class PayWebViewClient extends CommonWebViewClient {
    final DanalPayActivity activity;

    PayWebViewClient(final DanalPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Logger.log("[PayDemoActivity] called__shouldOverrideUrlLoading - url=[" + url + "]");
        boolean handled = false;
        boolean opened = false;

        if (url != null && !url.equals("about:blank")) {
            final String prefix = url.substring(0, Math.min(10, url.length()));
            if (prefix.contains("http://") || prefix.contains("https://")) {
                if (url.contains("http://market.android.com") || url.contains("http://m.ahnlab.com/kr/site/download") || url.endsWith(".apk")) {
                    opened = this.activity.openExternalUrl(url);
                    return opened;
                }
                webView.loadUrl(url);
            } else {
                if (prefix.contains("mailto:")) {
                    handled = false;
                } else {
                    handled = false;
                    if (!prefix.contains("tel:")) {
                        return this.activity.openExternalUrl(url);
                    }
                }
            }
            return handled;
        }
        // A null URL or about:blank falls through to the base client.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
