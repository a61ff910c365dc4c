/*
 * Object handed to a web page as a script interface. Its close method logs the request and
 * finishes the owning ChatLogWebViewActivity.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;

public class KakaoTalkScriptInterface {
	final ChatLogWebViewActivity activity;

	public KakaoTalkScriptInterface(ChatLogWebViewActivity activity) {
		this.activity = activity;
	}

	public void close() {
		Logger.info("++ request webview close()");
		activity.finish();
	}
}
