/*
 * Web view client for popup windows opened from the wallet page. The popup never loads pages
 * itself. Each URL it is asked to load starts SimpleWebDelegateActivity with that URL, no title
 * bar and a fixed orientation extra. Returning true stops the popup from loading the URL.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.webkit.WebView;

import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.widget.CommonWebViewClient;

final class PopupWebViewClient extends CommonWebViewClient {
    final MyWalletWebChromeClient chromeClient;

    PopupWebViewClient(MyWalletWebChromeClient chromeClient) {
        super();
        this.chromeClient = chromeClient;
    }

    @Override
    protected final String getBaseUrlHost() {
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(new Intent(this.chromeClient.wallet, SimpleWebDelegateActivity.class));
        intent.putExtra("EXTRA_URL", url).putExtra("HAS_TITLE_BAR", false).putExtra("SCREEN_ORIENTATION", 20);
        this.chromeClient.wallet.startActivity(intent);
        return true;
    }
}
