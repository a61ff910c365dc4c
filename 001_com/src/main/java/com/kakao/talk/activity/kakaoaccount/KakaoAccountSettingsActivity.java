/*
 * Hosts the account settings web pages in a KakaoAccountWebView. onCreate picks the first page
 * from the launching intent and posts it. Redirects are left to the web view's built-in hosts,
 * titles come from page info messages, and a finished login can close the screen with a result.
 * The back key walks the web history before leaving.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;

import java.util.Map;

/**
 * 계정설정
 */
public class KakaoAccountSettingsActivity extends BaseActivity implements KakaoAccountListener {
	protected KakaoAccountWebView webView;
	protected boolean finishOnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		setContentView(R.layout.kakao_account_webview_activity);
		webView = (KakaoAccountWebView)findViewById(R.id.kakao_account_webview);
		webView.setListener(this);

		finishOnLogin = intent.getBooleanExtra("finish_on_login", false);
		boolean signup = intent.getBooleanExtra("signup", false);
		boolean autoSignup = intent.getBooleanExtra(Constants.EXTRA_SIGNUP_MODE, false);
		String initialUrl = null;
		// An incoming data URL is used only when its host equals the auth host; any other data is
		// ignored.
		if (intent.getData() != null && ServerHosts.authHost.equals(intent.getData().getHost())) {
			initialUrl = intent.getDataString();
		}
		String promotionUrl = database.getPromotionUrl();

		// The empty branch keeps the incoming URL; otherwise signup wins, then the plain main
		// page, and only a returning user with a promotion URL lands on its "#page-complete"
		// anchor.
		if (StringUtils.isNotBlank(initialUrl)) {
			// 처음에 지정한 웹 페이지에서 시작
		} else if (signup) {
			initialUrl = UrlFactory.getSettingsSignupUrl(autoSignup);
		} else if (database.isInitialState() || StringUtils.isBlank(promotionUrl)) {
			initialUrl = UrlFactory.getSettingsMainUrl(null);
		} else {
			initialUrl = UrlFactory.getSettingsMainUrl(promotionUrl) + "#page-complete";
		}
		ApiClient.postUrl(activity, webView, initialUrl, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isReady();
	}

	@Override
	protected void onDestroy() {
		// Teardown errors are logged rather than thrown, so super.onDestroy still runs.
		try {
			webView.stopLoading();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			Logger.error(e);
		}
		super.onDestroy();
	}

	@Override
	public final boolean handleRedirect(String host, Map<String, String> params) {
		// Returning false lets every redirect fall through to the web view's own host handling.
		return false;
	}

	@Override
	public final void onLoginSucceed(boolean succeeded) {
		Logger.debug("++ onLoginSucceed()");
		// Only a launch with finish_on_login closes the screen here; the login result goes back
		// under the isItemStoreSucceedSnapShot extra.
		if (finishOnLogin) {
			Intent intent = new Intent();
			intent.putExtra("isItemStoreSucceedSnapShot", succeeded);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public final void showMessage(String msg) {
		setTitleText(msg);
	}

	@Override
	public final void handleKeyEvent(KeyEvent event) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.handleKeyEvent(event);
		}
	}
}
