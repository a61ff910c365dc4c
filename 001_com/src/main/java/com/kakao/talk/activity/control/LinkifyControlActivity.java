package com.kakao.talk.activity.control;

import android.net.Uri;
import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;

/**
 * Opens a link found in a message (the intent's data) in the app's web view. Links the web view
 * client does not load itself go to the app or page that handles them.
 */
public class LinkifyControlActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new LinkifyWebViewClient(this));
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        webView.loadUrl(uri.toString());
    }

    @Override
    public final String getUrl() {
        Uri uri = getIntent().getData();
        return uri == null ? null : uri.toString();
    }
}
