/*
 * Help screen that loads the localized help page into the base web view, using help-specific
 * clients.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.widget.CommonWebChromeClient;

/**
 * 도움말 화면
 */
public class HelpActivity extends BaseWebViewActivity {
	@Override
	public final String getUrl() {
		return "S003";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The clients are set before loadUrl, so the first page load already goes through them.
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.setWebChromeClient(new CommonWebChromeClient(this.dialogHelper));
		webView.loadUrl(UrlFactory.getHelpPageWithLang());
	}
}
