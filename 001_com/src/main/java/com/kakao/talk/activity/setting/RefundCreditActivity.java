/*
 * Runs the credit refund flow in a web view. It loads the refund info URL, exposes a
 * RefundCreditScriptInterface to the page's JavaScript and lets a RefundWebViewClient watch the
 * navigation. The back key walks back through web history. When no history is left, it asks for
 * confirmation and runs RefundFinishRunnable if the user agrees.
 */
package com.kakao.talk.activity.setting;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.url.UrlFactory;

public class RefundCreditActivity extends BaseWebViewActivity {

    // Shows the page title passed with a "/navigation" URL.
    final void handleNavigation(String url) {
        Uri uri = Uri.parse(url);
        // Only the path is compared. For example, ".../navigation?title=Refund" sets the title to
        // "Refund", and a URL with no title parameter passes null.
        if (uri.getPath().equals("/navigation")) {
            setTitleText(uri.getQueryParameter("title"));
        }
    }

    @Override
    public final void handleKeyEvent(KeyEvent keyEvent) {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            // When there is no web history left, the back key never finishes the screen directly.
            // The confirmation dialog decides instead.
            this.dialogHelper.showConfirm("크레딧 환불을 취소하시겠습니까?", new RefundFinishRunnable(this), null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        setFinishOnBack(false);
        super.onCreate(bundle);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The page can call the interface's close method under this name, which ends the screen
        // with an OK result.
        this.webView.addJavascriptInterface(new RefundCreditScriptInterface(this), "kakaoTalk");
        this.webView.setWebViewClient(new RefundWebViewClient(this));
        loadUrl(UrlFactory.getRefundInfoUrl());
    }
}
