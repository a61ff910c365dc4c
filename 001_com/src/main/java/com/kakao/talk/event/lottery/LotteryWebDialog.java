/*
 * Dialog that shows a web page in a layout-defined web view with a cancel button. Callers
 * construct it and then call loadUrl, which finds the web view, starts loading, wires the clients
 * and the cancel button, and reveals the layout. dismiss stops any loading before closing, and the
 * back key is ignored.
 */
package com.kakao.talk.event.lottery;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kakao.talk.R;

public final class LotteryWebDialog extends Dialog {
    private WebView webView;

    public LotteryWebDialog(Context context) {
        super(context, 16973840);
        setContentView(R.layout.lottery_web_dialog);
    }

    @Override
    public void dismiss() {
        // webView is null until loadUrl runs, so dismissing before that only closes the dialog.
        if (webView != null) {
            webView.stopLoading();
        }
        super.dismiss();
    }

    public void loadUrl(String url) {
        // The web view is looked up here rather than in the constructor, which is why dismiss must
        // check it for null.
        webView = (WebView) findViewById(R.id.web_dialog);
        webView.clearCache(false);
        webView.loadUrl(url);
        // The clients are attached after the load request starts; DialogWebViewClient closes this
        // dialog on a load error.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new DialogWebViewClient(this));
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(true);
        ((ProgressBar) findViewById(R.id.central_progress)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_dialog_cancel)).setOnClickListener(new DialogDismissClickListener(this));
        ((LinearLayout) findViewById(R.id.dialog_layout)).setVisibility(View.VISIBLE);
    }

    /**
     * Left empty so the back key does nothing; the cancel button and load errors still dismiss the
     * dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
