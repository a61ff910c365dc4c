/*
 * Web view screen that loads the URL from EXTRA_URL in one of two modes. When the URL's host ends
 * with a fixed suffix and EXTRA_POST_AUTH is true (its default), it exposes
 * KakaoTalkScriptInterface to the page, adds header values from the EXTRA_CHATLOG JSON, and loads
 * the page through ApiClient.loadWithAuth. Otherwise it loads the URL directly with a different
 * web view client.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatLogWebViewActivity extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String url = intent.getStringExtra("EXTRA_URL");
		boolean authToReqHeader = intent.getBooleanExtra("EXTRA_POST_AUTH", true);
		boolean isTrustedHost = false;
		try {
			// A null URL or a URL without a host makes this line throw. The exception is swallowed
			// and the flag stays false, so the direct-load branch runs.
			isTrustedHost = Uri.parse(url).getHost().endsWith(".messenger.example");
		} catch (Exception e) {}

		if (isTrustedHost && authToReqHeader) {
			webView.addJavascriptInterface(new KakaoTalkScriptInterface(this), "kakaoTalk");
			webView.setWebViewClient(new ChatLogWebViewClient(this));

			Map<String, String> headerMap = new HashMap<String, String>();
			// If one of the four keys is missing, getString throws and the remaining headers are
			// skipped. Headers put before the failure stay in the map.
			try {
				if (getIntent().hasExtra("EXTRA_CHATLOG")) {
					JSONObject responseOfLog = new JSONObject(getIntent().getStringExtra("EXTRA_CHATLOG"));
					headerMap.put(Constants.CHAT_LOG_KEY_1, responseOfLog.getString(Constants.CHAT_LOG_KEY_1));
					headerMap.put(Constants.CHAT_LOG_KEY_2, responseOfLog.getString(Constants.CHAT_LOG_KEY_2));
					headerMap.put(Constants.CHAT_LOG_KEY_3, responseOfLog.getString(Constants.CHAT_LOG_KEY_3));
					headerMap.put(Constants.CHAT_LOG_KEY_4, responseOfLog.getString(Constants.CHAT_LOG_KEY_4));
				}
			} catch (Exception e) {
				Logger.error(e);
			}

			ApiClient.loadWithAuth(activity, webView, url, headerMap);
		} else {
			webView.setWebViewClient(new ChatLogBaseUrlWebViewClient(this));
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// A result for this request code reloads the page by running script.
			case 1012309:
				webView.loadUrl("javascript:window.location.reload(true);");
				break;
		}
	}
}
