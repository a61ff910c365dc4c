/*
 * Web view client for the chat log page that treats every URL as a base URL. It catches links in
 * the app's own scheme and host: the account_setting link opens account settings, and the other
 * app links are swallowed. All other URLs go to CommonWebViewClient.
 */
package com.kakao.talk.activity.chat.ui;

import android.webkit.WebView;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.config.Constants;
import com.kakao.talk.widget.CommonWebViewClient;

final class ChatLogWebViewClient extends CommonWebViewClient {
    final ChatLogWebViewActivity activity;

    ChatLogWebViewClient(ChatLogWebViewActivity activity) {
        this.activity = activity;
    }

    private static String buildSchemeUrl(String path) {
        return String.format("%s://%s/%s", Constants.APP_SCHEME, Constants.APP_HOST, path);
    }

    @Override
    protected final String getBaseUrlHost() {
        return null;
    }

    @Override
    protected final boolean isBaseUrl(String url) {
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true keeps the web view from loading any app link, including those that
        // trigger no action here.
        if (url.startsWith(buildSchemeUrl(""))) {
            if (url.startsWith(buildSchemeUrl("account_setting"))) {
                // The result returns to the hosting activity under this request code.
                ActivityNavigator.openAccountSettingsForResult(activity.activity, 1012309);
            }
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }
}
