/*
 * Handles the server's reply to a sync request by setting the AppSettings sync flag: a handled
 * result sets it true, and an error sets it false.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * 응답 결과에 따라 AppSettings 의 동기화 플래그를 설정합니다.
 */
final class ConnectionStatusHandler extends ApiResponseHandler {

	final ThemeManager manager;

	ConnectionStatusHandler(final ThemeManager manager, final Handler handler, final boolean showProgress) {
		super(handler, showProgress);
		this.manager = manager;
	}

	@Override
	public final boolean shouldHandleResult(final int status, final ResponseParser response) {
		ReadableObject result = (ReadableObject)response;
		Logger.info(result.toString());
		Logger.info("++ status : " + status);

		AppSettings settings = AppSettings.getInstance();
		// The flag is set true whatever status arrives here; status and body are only logged.
		settings.setSyncFlag(true);

		return true;
	}

	@Override
	public final boolean showErrorMessage(final Message msg) {
		AppSettings settings = AppSettings.getInstance();
		// Returning true here follows the same convention as the success path.
		settings.setSyncFlag(false);
		return true;
	}
}
