package com.kakao.talk.activity.kakaopage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.CommonWebChromeClient;

public class KakaoPageActivity extends BaseWebViewActivity {
    public static final String homeUrl = "http://" + ServerHosts.pageHost;

    /**
     * app:// 명령 처리 (close, checkAvailable)
     */
    void handleAppUrl(String url) {
        Uri uri = Uri.parse(url);

        // Both commands match by prefix, so a path such as "closeAll" also closes the activity,
        // while checkAvailable needs a query string.
        if (url.startsWith(buildAppUrl("close"))) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (url.startsWith(buildAppUrl("checkAvailable?"))) {
            String scheme = uri.getQueryParameter(Constants.scheme);
            String callback = uri.getQueryParameter(Constants.CALLBACK);
            if (scheme != null && callback != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
                boolean isAvailable = IntentFactory.isIntentResolvable(GlobalApplication.getInstance(), intent);
                webView.loadUrl("javascript:" + callback + "(" + isAvailable + ")");
            }
        }
    }

    private static String buildAppUrl(String path) {
        return String.format("%s://%s/%s", Constants.APP_SCHEME, Constants.APP_HOST, path);
    }

    private static boolean startsWithHost(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        if (url.length() == prefix.length()) {
            return true;
        }
        char next = url.charAt(prefix.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * back key event 처리
     */
    @Override
    public final void onBackKeyEvent(KeyEvent event) {
        // Back first walks the web history; only on the first page does the base handler run.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFinishOnBack(false);
        super.onCreate(savedInstanceState);

        String defaultUrl = UrlFactory.getStoreDownloadUrl();
        String url = defaultUrl;

        String fromIntent = this.getIntent().getDataString();

        if (fromIntent != null) {
            if (!startsWithHost(fromIntent, homeUrl)) {
                if (fromIntent.equals("chatapp://page")) {
                    url = UrlFactory.getStoreDownloadUrl();
                } else if (startsWithHost(fromIntent, "chatapp://page")) {
                    // String.replace substitutes every occurrence of the prefix, not only the
                    // leading one.
                    url = fromIntent.replace("chatapp://page", homeUrl);
                } else {
                    url = defaultUrl;
                }
            } else {
                url = fromIntent;
            }
        }

        webView.setWebChromeClient(new CommonWebChromeClient(dialogHelper));
        webView.setWebViewClient(new KakaoPageWebViewClient(this));

        webView.loadUrl(url);
    }
}
