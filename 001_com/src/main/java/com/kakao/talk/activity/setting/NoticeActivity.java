/*
 * Shows the notice page in a WebView, using a notice-specific WebViewClient and the shared chrome
 * client, which is given the activity's dialog helper.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.widget.CommonWebChromeClient;

public class NoticeActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.setWebViewClient(new NoticeWebViewClient(this));
		webView.setWebChromeClient(new CommonWebChromeClient(dialogHelper));
		webView.loadUrl(UrlFactory.getNoticePageUrl());
	}

	@Override
	public final String getUrl() {
		return "S002";
	}

}
