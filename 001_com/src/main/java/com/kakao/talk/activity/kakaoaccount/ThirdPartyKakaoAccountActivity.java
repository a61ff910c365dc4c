/*
 * Lets an outside service run account login, authorization, age check or signup through the
 * account web pages. onCreate reads the mode from the launch URI host and takes the client id and
 * redirect URL from the URI query or else from intent extras, and closes the screen when no client
 * id is found. onEntryReady then loads the page for that mode. handleRedirect turns the login,
 * complete and abort hosts into a login request or an activity result.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseEntryActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * 제 3의 서비스에서 계정 관리를 위해 카카오톡의 계정 관리 시스템을 이용할 때 사용하는 페이지이다.
 */
public class ThirdPartyKakaoAccountActivity extends BaseEntryActivity implements KakaoAccountListener {

	AuthMode authType;
	private boolean signupMode;
	private String clientId;
	private String redirectUrl;

	protected KakaoAccountWebView webView;

	@Override
	protected final void onEntryReady() {
		String startupUrl;
		String promotionUrl = null;
		// A promotion URL is passed only when the account status is nonzero; otherwise the pages
		// get null.
		if (database.getAccountStatus() != 0)
			promotionUrl = database.getPromotionUrl();

		switch (authType) {
			case AGEAUTH:
				startupUrl = UrlFactory.getAgeAuthAccountUrl(clientId, promotionUrl);
				ApiClient.loadUrl(activity, webView, startupUrl);
				break;
			case AUTHORIZE:
				startupUrl = UrlFactory.getAccountsUrl(clientId, promotionUrl);
				ApiClient.loadUrl(activity, webView, startupUrl);
				break;
			case SIGNUP_AUTHORIZE:
				startupUrl = UrlFactory.getSignupUrl(clientId, promotionUrl, signupMode);
				ApiClient.loadUrl(activity, webView, startupUrl);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// A host matching none of the three modes leaves authType null.
		if (Constants.HOST_AUTHORIZE.equals(uri.getHost()))
			authType = AuthMode.AUTHORIZE;
		else if (Constants.HOST_AGEAUTH.equals(uri.getHost()))
			authType = AuthMode.AGEAUTH;
		else if (Constants.HOST_SIGNUP_AUTHORIZE.equals(uri.getHost()))
			authType = AuthMode.SIGNUP_AUTHORIZE;
		else
			authType = null;

		clientId = uri.getQueryParameter(Constants.KEY_CLIENT_ID);
		// Query parameters take priority, and extras fill in only blank values.
		if (StringUtils.isBlank(clientId))
			clientId = intent.getStringExtra(Constants.KEY_CLIENT_ID);
		redirectUrl = uri.getQueryParameter(Constants.KEY_REDIRECT_URL);
		if (StringUtils.isBlank(redirectUrl))
			redirectUrl = intent.getStringExtra(Constants.KEY_REDIRECT_URL);
		signupMode = intent.getBooleanExtra(Constants.EXTRA_SIGNUP_MODE, false);

		if (StringUtils.isBlank(clientId)) {
			Logger.error("no parameter client_id");
			finish();
			return;
		}

		setContentView(R.layout.kakao_account_webview_activity);
		webView = (KakaoAccountWebView)findViewById(R.id.kakao_account_webview);
		webView.setListener(this);

		setContentView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isReady();
	}

	@Override
	protected void onDestroy() {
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
		if (Constants.HOST_LOGIN.equals(host)) {
			// Login is requested with the client id, the login option set to "true" and the
			// redirect URL; a null client id lets the redirect fall through.
			if (clientId != null) {
				ApiClient.requestLogin(new AccountRedirectHandler(this),
					clientId, Constants.KEY_LOGIN_OPTION, "true", redirectUrl);
				return true;
			}
		} else if (Constants.HOST_COMPLETE.equals(host)) {
			Intent intent = new Intent();
			intent.putExtra(Constants.HOST_COMPLETE, true);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		} else if (Constants.HOST_ABORT.equals(host)) {
			// The abort parameters go back as one JSON string, e.g. {reason=x} becomes
			// {"reason":"x"}, with result code -10, which differs from RESULT_OK.
			JSONObject object = new JSONObject(params);
			Intent intent = new Intent();
			intent.putExtra(Constants.HOST_ABORT, object.toString());
			setResult(-10, intent);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Login results are not acted on here; the screen closes only through the complete or abort
	 * hosts.
	 */
	@Override
	public final void onLoginSucceed(boolean succeeded) {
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
