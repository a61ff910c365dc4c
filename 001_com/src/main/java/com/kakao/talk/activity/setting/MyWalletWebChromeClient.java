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

    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        WebView webView2 = new WebView(this.wallet.webView.getContext());
        webView2.setWebViewClient(new PopupWebViewClient(this));
        webView2.getSettings().setJavaScriptEnabled(true);
        ((WebView.WebViewTransport) message.obj).setWebView(webView2);
        message.sendToTarget();
        return true;
    }
}
