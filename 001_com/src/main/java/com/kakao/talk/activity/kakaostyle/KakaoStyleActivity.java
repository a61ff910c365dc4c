/*
 * Shows the style service in a web view with two native buttons whose roles the page sets.
 * onCreate sets a version cookie for the home URL, picks a start URL from the intent's data that
 * must stay on the style host, enables JavaScript and DOM storage, and loads the URL with
 * KakaoStyleWebViewClient. That client configures webView, leftButton and rightButton and tags
 * each button with a NavButton; onClick then acts on the tag. For this to work, onCreate must
 * assign the buttons and the web view before any page loads.
 */
package com.kakao.talk.activity.kakaostyle;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebChromeClient;

import java.lang.reflect.Method;

public class KakaoStyleActivity extends BaseActivity implements View.OnClickListener {

    public static final String homeUrl = "http://" + ServerHosts.styleHost;

    WebView webView;

    Button leftButton, rightButton;

    /**
     * Requires plain http and an authority exactly equal to the style host, so https, an added
     * port or user info all fail the check.
     */
    private static boolean isStyleUrl(String url) {
        Uri uri = Uri.parse(url);
        return "http".equals(uri.getScheme()) && ServerHosts.styleHost.equals(uri.getAuthority());
    }

    @Override
    public final void handleKeyEvent(KeyEvent event) {
        // The back key first walks web history; only on the first page does the base handler run.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.handleKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // A hidden button or one given no action carries a null tag, so a click on it does
        // nothing.
        if (v.getTag() == null || !(v.getTag() instanceof NavButton)) {
            return;
        }

        NavButton action = (NavButton) v.getTag();

        switch (action) {
            case HOME:
                webView.loadUrl(homeUrl);
                break;
            case BACK:
                webView.goBack();
                break;
            case CANCEL:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFinishOnBack(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kakaostyle);

        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The cookie holds the app's version code; version 300, for example, gives
        // kstyleid=com.kakao.talk_300 for the whole domain under path /.
        String cookieValue = "com.kakao.talk_" + GlobalApplication.getInstance().getVersionCode();

        // CookieSyncManager.createInstance must run before getInstance and sync, which throw
        // IllegalStateException otherwise.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(homeUrl, String.format("kstyleid=%s; Domain=.service.example; Path=/", cookieValue));
        CookieSyncManager.getInstance().sync();

        String url = homeUrl;

        String fromIntent = this.getIntent().getDataString();

        if (fromIntent != null) {
            if (fromIntent.startsWith(homeUrl)) {
                url = fromIntent;
            } else if (fromIntent.startsWith("chatapp://style")) {
                url = fromIntent.replace("chatapp://style", homeUrl);
            }
            if (!isStyleUrl(url)) {
                url = homeUrl;
            }
        }

        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // DOM storage is enabled through reflection
        try {
            // setDomStorageEnabled is called reflectively. If the lookup or the call fails, a
            // warning is logged and the page loads without DOM storage.
            Method m = webSettings.getClass().getMethod("setDomStorageEnabled", new Class[]{boolean.class});
            m.invoke(webSettings, true);
        } catch (Exception e) {
            Logger.warn(e);
        }

        webView.setWebChromeClient(new CommonWebChromeClient(dialogHelper));
        webView.setWebViewClient(new KakaoStyleWebViewClient(this));

        webView.loadUrl(url);
    }
}
