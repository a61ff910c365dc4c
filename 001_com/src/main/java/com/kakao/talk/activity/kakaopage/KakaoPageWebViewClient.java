package com.kakao.talk.activity.kakaopage;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.CommonWebViewClient;

final class KakaoPageWebViewClient extends CommonWebViewClient {
    final KakaoPageActivity activity;

    KakaoPageWebViewClient(KakaoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
        // Cancelling instead of proceeding means a page with a certificate error does not load.
        handler.cancel();
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.pageHost;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading %s", url);

        if (url.startsWith("app://")) {
            activity.handleAppUrl(url);
            return true;
        } else if (url.startsWith("pageapp://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (IntentFactory.isIntentResolvable(activity.activity, intent)) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(IntentFactory.createMarketIntent(activity.activity, "com.kakao.page"));
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
