/*
 * Chrome client for the wallet web view that handles requests for a new window. Each request gets
 * a fresh WebView with JavaScript enabled and a PopupWebViewClient. Because of that client,
 * whatever the popup tries to load is sent to a separate activity.
 */
package com.kakao.talk.activity.setting;

import android.os.Message;
import android.webkit.WebView;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

final class MyWalletWebChromeClient extends CommonWebChromeClient {
    final MyWalletActivity wallet;

    MyWalletWebChromeClient(MyWalletActivity wallet, NotificationHelper notificationHelper) {
        super(notificationHelper);
        this.wallet = wallet;
    }

    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        WebView popupWebView = new WebView(this.wallet.webView.getContext());
        popupWebView.setWebViewClient(new PopupWebViewClient(this));
        popupWebView.getSettings().setJavaScriptEnabled(true);
        ((WebView.WebViewTransport) message.obj).setWebView(popupWebView);
        message.sendToTarget();
        return true;
    }
}
