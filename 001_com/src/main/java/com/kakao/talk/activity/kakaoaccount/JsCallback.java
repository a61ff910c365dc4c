/*
 * Handles the result of an API call that a page asked for through KakaoAccountWebView. The
 * response is sent back to the JavaScript function named by the callback parameter. When the
 * requested URL is a login API call, an auth token request follows, using the same parameter map.
 */
package com.kakao.talk.activity.kakaoaccount;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

import java.util.Map;

final class JsCallback extends MainApiHandler {
	final KakaoAccountWebView webView;
	final Map params;

	JsCallback(KakaoAccountWebView webView, Map params) {
		super(true);
		this.webView = webView;
		this.params = params;
	}

	@Override
	public final boolean handleResponse(ReadableObject response) {
		KakaoAccountWebView.sendResult(webView, response, (String)params.get(Constants.KEY_CALLBACK));
		return true;
	}

	@Override
	public final boolean handleError(ReadableObject response, int errorCode) {
		return false;
	}

	@Override
	public final boolean onResult(ResponseParser result) {
		ReadableObject response = (ReadableObject)result;
		KakaoAccountWebView.sendResult(webView, response, (String)params.get(Constants.KEY_CALLBACK));
		// The null check comes before the cast; a URL containing LOGIN_API_PATH makes
		// requestAuthToken read the code value from these same params.
		if (params.get(Constants.KEY_URL) != null && ((String)params.get(Constants.KEY_URL)).contains(Constants.LOGIN_API_PATH)) {
			KakaoAccountWebView.requestAuthToken(webView, params);
		}
		return true;
	}
}
