/*
 * Reads the URL, title, title-bar flag and an orientation code from the intent and locks the
 * orientation from that code. It then runs the base setup, adds a script interface to the web view
 * and loads the URL.
 */
package com.kakao.talk.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * <h1>SimpleWebDelegateActivity</h1>
 * <p>전달받은 URL 을 웹뷰로 보여주며, 페이지에서 "kakaoTalk" 스크립트 인터페이스로 화면을 닫을 수 있다.
 * @see BaseWebViewActivity
 * @see ItemStoreScriptInterface
 */
public class SimpleWebDelegateActivity extends BaseWebViewActivity {

	protected String url;
	protected String title;
	protected boolean hasTitleBar;
	protected int screenOrientation;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		this.url = getIntent().getStringExtra("EXTRA_URL");
		this.title = getIntent().getStringExtra("EXTRA_TITLE");
		this.hasTitleBar = getIntent().getBooleanExtra("HAS_TITLE_BAR", false);
		// Any value other than 10 or 20, including this default, leaves the orientation unchanged.
		this.screenOrientation = getIntent().getIntExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		if (!this.hasTitleBar) {
			// This branch runs only when hasTitleBar is false, so false is always passed here.
			setFinishOnBack(hasTitleBar);
		}

		// 10 이면 가로, 20 이면 세로로 고정한다
		if (this.screenOrientation == 10) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (this.screenOrientation == 20) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
		// The interface is added before loadUrl, so the page can call it from its first load.
		webView.addJavascriptInterface(new ItemStoreScriptInterface(this), "kakaoTalk");
        loadUrl(url);
	}
}
