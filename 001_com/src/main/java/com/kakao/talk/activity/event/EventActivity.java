/*
 * Activity that shows an event page in a web view, loading the URL taken from the launching
 * intent's data. The back key steps back through the web history before falling back to the
 * default back handling.
 */
package com.kakao.talk.activity.event;

import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.CommonWebChromeClient;

/**
 * 이벤트 웹페이지를 노출하는 화면. 페이지 안의 app:// 링크는 EventWebViewClient에서 처리한다.
 */

public class EventActivity extends BaseWebViewActivity {

	static String buildUrl(final String action) {
		return String.format("%s://%s/%s", Constants.APP_SCHEME, Constants.APP_HOST, action);
	}

	@Override
	public final void onBackKeyEvent(KeyEvent event) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackKeyEvent(event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFinishOnBack(false);
		super.onCreate(savedInstanceState);
		String url = getIntent().getDataString();

		webView.setWebChromeClient(new CommonWebChromeClient(dialogHelper));
		webView.setWebViewClient(new EventWebViewClient(this));

		ApiClient.loadUrl(activity, webView, url);
	}
}
