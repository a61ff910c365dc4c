package com.kakao.talk.image;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.net.ApiResponse;

/**
 * Callback of a LOCO or HTTP request: the reply (what 2) is read as an ApiResponse and kept
 * (getResponse). onRetry sees every status first; status 0 goes to onResponse (then onSuccess),
 * other statuses and failures (what 1, with a null response) to onFailure (then onComplete).
 */
public class ResponseCallback extends ResponseHandler {
	private ApiResponse response;

	public ResponseCallback() {
	}

	public ResponseCallback(Handler fallback) {
		super(fallback);
	}

	public final ApiResponse getResponse() {
		return response;
	}

	@Override
	public void handleMessage(Message msg) {
		onHandleMessage(msg);
	}

	public void onHandleMessage(Message msg) {
		super.handleMessage(msg);
	}

	@Override
	public boolean onResponse(Message msg) {
		response = ErrorReporter.toResponse(msg.obj);
		int status = response.getInt(PrefKeys.STATUS);
		boolean shouldContinue = onRetry(status, response);
		if (status == ResultCode.Success.getCode()) {
			return onResponse(response) && shouldContinue;
		}
		onFailure(response);
		return false;
	}

	@Override
	public boolean onError(Message msg) {
		onFailure((ApiResponse) null);
		return onFailure(msg);
	}

	public boolean onFailure(Message msg) {
		return super.onError(msg);
	}

	public boolean onRetry(int status, ApiResponse response) {
		return true;
	}

	public boolean onResponse(ApiResponse response) {
		return onSuccess(response);
	}

	public boolean onSuccess(ApiResponse response) {
		return true;
	}

	/** response is null after a network failure. */
	public void onFailure(ApiResponse response) {
		onComplete(response);
	}

	public void onComplete(ApiResponse response) {
	}
}
