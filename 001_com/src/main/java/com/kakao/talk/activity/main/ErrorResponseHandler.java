/*
 * API response handler that ListenerRegistrationRunnable attaches to the config update request.
 * handleError maps the raw code to a ResultCode, returns true for the three codes listed, and
 * passes every other code to the base handler.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResultCode;

final class ErrorResponseHandler extends ApiResponseHandler<ReadableObject> {
	final ListenerRegistrationRunnable owner;

	ErrorResponseHandler(ListenerRegistrationRunnable owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final boolean showErrorMessage(Message msg) {
		return true;
	}

	// Unknown and server errors are swallowed silently
	@Override
	public final boolean handleError(ReadableObject jsonObject, final int errorCode) {
		// Codes that fromCode reports as UNDEFINED take the same early return as unknown and
		// server errors.
		final ResultCode result = ResultCode.fromCode(errorCode);
		switch (result) {
		case UnknownError:
		case ServerError:
		case UNDEFINED:
			return true;
		default:
			// Every other result code gets the base ApiResponseHandler handling for the same
			// object and code.
			return super.handleError(jsonObject, errorCode);
		}
	}
}
