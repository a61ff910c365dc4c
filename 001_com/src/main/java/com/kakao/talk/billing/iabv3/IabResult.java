/*
 * Wraps a store response code with its message; only code 0 counts as success, so isFailure is
 * true for every other code, user cancel included.
 */
package com.kakao.talk.billing.iabv3;

/**
 * The app store's answer to one billing call: a response code (0 = OK) and a message.
 */
public final class IabResult {
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_USER_CANCELED = 1;
	public static final int RESPONSE_ITEM_NOT_OWNED = 8;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public final int getResponse() {
		return response;
	}

	public final String getMessage() {
		return message;
	}

	public final boolean isSuccess() {
		return response == RESPONSE_OK;
	}

	public final boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public final String toString() {
		// Example: new IabResult(1, "x") prints "IabResult: x (response: 1)".
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
