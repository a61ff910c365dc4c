/*
 * Web-view activity that runs the base onCreate and then loads the URL from
 * UrlFactory.getDeviceInfoUrl() into the inherited webView.
 */
package com.kakao.talk.activity.media;

import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.url.UrlFactory;

public class AboutKakaoStory extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView.loadUrl(UrlFactory.getDeviceInfoUrl());
    }
}
