/*
 * Shows the sub-device settings page from the status host in a web view, with JavaScript enabled
 * and a PCSettingsWebViewClient attached before the first load. The back key walks back through
 * web history before falling through to the base handling. The same page is reloaded whenever a
 * launched activity returns result code -1.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.ApiClient;

public class PCSettingsActivity extends BaseWebViewActivity {
    static String buildAppUrl(String path) {
        return String.format("%s://%s/%s", new Object[]{Constants.APP_SCHEME, Constants.APP_HOST, path});
    }

    @Override
    public final void handleKeyEvent(KeyEvent keyEvent) {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.handleKeyEvent(keyEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code -1 reloads the page. Other results leave the current page as it is.
        if (resultCode == -1) {
            ApiClient.loadInWebView(this.activity, this.webView, "https://" + ServerHosts.STATUS_TALK_HOST + "/android/sub_device");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // JavaScript and the client are set before the first load, so the initial navigation
        // already uses them.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new PCSettingsWebViewClient(this));
        ApiClient.loadInWebView(this.activity, this.webView, "https://" + ServerHosts.STATUS_TALK_HOST + "/android/sub_device");
    }
}
