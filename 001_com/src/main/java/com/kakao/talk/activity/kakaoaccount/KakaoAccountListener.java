/*
 * Callbacks a KakaoAccountWebView host gets for redirects, login results and page titles.
 */
package com.kakao.talk.activity.kakaoaccount;

import java.util.Map;

public interface KakaoAccountListener {
	boolean handleRedirect(String host, Map<String, String> params);

	void onLoginSucceed(boolean succeeded);

	void showMessage(String msg);
}
