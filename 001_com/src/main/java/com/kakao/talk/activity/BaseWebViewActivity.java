/*
 * Base for screens built around a single WebView. onCreate lays out web_view through the
 * decorator, finds the WebView and turns off its drawing caches. It also enables JavaScript and
 * window opening, and installs a chrome client that shares the screen's dialog helper. loadUrl
 * shows progress and passes the URL to ApiClient with a handler bound to this screen. onDestroy
 * tears the WebView down before the superclass runs, and handleKeyEvent defers to the overridable
 * onBackKeyEvent.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.url.ApiClient;

/**
 * 웹페이지를 출력하는 화면의 기본 클래스. Url 핸들링하기 위해서 loadUrl()을 사용합니다.
 *
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    public WebView webView;

    /**
     * Progress is shown before the request. Only the failure path here dismisses it, after logging
     * the error, and then shows the default message dialog.
     */
    public void loadUrl(String url) {
        Logger.log("Load URL:" + url);
        this.dialogHelper.showProgress(R.string.loading, true);
        try {
            ApiClient.openUrl(new WebViewMessageHandler(this), url);
        } catch (Exception ex) {
            Logger.logError(ex);
            this.dialogHelper.dismissProgress();
            DialogHelper.showDefaultMessageDialog();
        }
    }

    /**
     * The back key. Web screens override this to step back in the page history first; the base
     * leaves the screen as any other does.
     */
    public void onBackKeyEvent(KeyEvent event) {
        super.handleKeyEvent(event);
    }

    @Override
    public void handleKeyEvent(KeyEvent event) {
        onBackKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs through BaseActivity's setContentView, so the layout goes via the decorator before
        // findViewById looks up the WebView.
        setContentView(R.layout.web_view);
        this.webView = ((WebView) findViewById(R.id.web_view));
        this.webView.setDrawingCacheEnabled(false);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Built after super.onCreate, which is when dialogHelper has been copied from the
        // decorator.
        WebChromeClient webChromeClient = new BaseWebViewChromeClient(this,
                this.dialogHelper);
        this.webView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void onDestroy() {
        try {
            // The null check and the nulling let a second call skip the teardown, and
            // clearCache(true) also drops disk files. Errors are logged, so super.onDestroy still
            // runs.
            if (this.webView != null) {
                this.webView.stopLoading();
                this.webView.clearCache(true);
                this.webView.destroyDrawingCache();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception ex) {
            Logger.logError(ex);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to a web screen can bring up the pass lock.
        PassLockActivity.launchIfLocked((Activity) this);
    }
}
