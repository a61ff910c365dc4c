package com.kakao.talk.image;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ApiResponseFactory;

import org.json.JSONObject;

/**
 * Reads a server reply (what 2: JSON, or a LOCO body) as an ApiResponse and routes it by its STATUS: the status hook
 * first (onStatus), then onSuccess for 0, else onError(message, status) and onFailure. Hooks that
 * stand under several names chain to each other by default (onStatus - onResult - onFindResult,
 * onSuccess - send - onBackPressed, onFailure - onErrorResponse - cancel - fail, onComplete -
 * onFinish - onResult), so a subclass overrides whichever name it uses. Each boolean decides whether the
 * message goes on to the fallback handler.
 */
public class ErrorReporter extends ResponseHandler {
	/** Set once the maintenance alert is shown, until report() tells that the server answers again. */
	private static boolean maintenanceShown;

	public ErrorReporter() {
	}

	public ErrorReporter(boolean showProgress) {
		super(showProgress);
	}

	public ErrorReporter(Handler fallback) {
		super(fallback);
	}

	public ErrorReporter(Handler fallback, byte unused) {
		super(fallback, unused);
	}

	/** A pushed message was stored: the server is reachable again. */
	public static void report() {
		maintenanceShown = false;
	}

	/** Shows an error that reached the caller another way (e.g. an activity result). */
	public final void report(String message, int code) {
		onError(message, code);
	}

	static ApiResponse toResponse(Object message) {
		if (message instanceof ApiResponse) {
			return (ApiResponse) message;
		}
		if (message instanceof JSONObject) {
			return ApiResponseFactory.create((JSONObject) message);
		}
		if (message instanceof ReadableObject) {
			return ApiResponseFactory.create(((ReadableObject) message).toJson());
		}
		throw new IllegalArgumentException("Invalid message type. class:" + message);
	}

	@Override
	public boolean onResponse(Message msg) {
		ApiResponse response = toResponse(msg.obj);
		int status = response.getInt(PrefKeys.STATUS);
		boolean shouldContinue = onStatus(status, response);
		if (status == ResultCode.Success.getCode()) {
			return onSuccess(response) && shouldContinue;
		}
		if (!shouldContinue) {
			return false;
		}
		String message = response.has(PrefKeys.MESSAGE) ? response.getString(PrefKeys.MESSAGE) : null;
		if (!onError(message, status)) {
			onFailure(response);
			return false;
		}
		return onFailure(response);
	}

	@Override
	public void handleMessage(Message msg) {
		// The request is over before its answer is handled, so a submit lock that onComplete frees
		// is free again for the next request the answer starts.
		if (msg.what == 1 || msg.what == 2) {
			onComplete(msg);
		}
		super.handleMessage(msg);
	}

	/** Network failure (what 1). */
	@Override
	public boolean onError(Message msg) {
		return onFailure(msg);
	}

	public boolean onFailure(Message msg) {
		return super.onError(msg);
	}

	/** Negative codes are shown: the server text when there is one, else a generic alert. */
	public boolean onError(String message, int code) {
		if (code >= 0) {
			return true;
		}
		if (code == ResultCode.UnderMaintenance.getCode()) {
			if (maintenanceShown) {
				return true;
			}
			maintenanceShown = true;
		}
		if (message != null && message.length() > 0) {
			NotificationHelper.showFormattedAlert(message);
		} else {
			NotificationHelper.showAlert(R.string.alert_server_message);
		}
		return true;
	}

	public boolean onStatus(int status, ApiResponse response) {
		return onResult(status, response);
	}

	public boolean onResult(int status, ApiResponse response) {
		return onFindResult(status, response);
	}

	public boolean onFindResult(int status, ApiResponse response) {
		return true;
	}

	public boolean onSuccess(ApiResponse response) {
		return send(response);
	}

	public boolean send(ApiResponse response) {
		return onBackPressed(response);
	}

	public boolean onBackPressed(ApiResponse response) {
		return true;
	}

	public boolean onFailure(ApiResponse response) {
		return onErrorResponse(response);
	}

	public boolean onErrorResponse(ApiResponse response) {
		return cancel(response);
	}

	public boolean cancel(ApiResponse response) {
		fail(response);
		return true;
	}

	public void fail(ApiResponse response) {
	}

	/** After a result or an error. */
	protected void onComplete(Message msg) {
		onFinish(msg);
	}

	protected void onFinish(Message msg) {
		onResult(msg);
	}

	protected void onResult(Message msg) {
	}
}
