/*
 * Passes the server's reply to an authentication request back to the owning authenticator
 * fragment. Any of the three success codes hands the parsed response to proceedWithCookie and then
 * ends the authenticator activity's flow. Every other code goes to the base class error handling.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.ResultCode;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class AuthResultHandler extends ApiResponseHandler {
	final AuthenticatorBaseFragment fragment;

	AuthResultHandler(AuthenticatorBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldHandleResult(int resultCode, ResponseParser response) {
		ReadableObject root = (ReadableObject) response;
		ResultCode resultType = ResultCode.fromCode(resultCode);
		switch (resultType) {
		case Success:
		case SuccessWithDeviceChanged:
		case SuccessSameUser:
			fragment.proceedWithCookie(root);
			fragment.authenticatorActivity.finishAuthentication();
			return true;
		default:
			return super.handleError(root, resultCode);
		}
	}

	@Override
	protected final void dismissProgress(Message msg) {
		// The submit lock is released before the progress dialog is hidden, so the user can submit
		// again once the request has ended.
		this.fragment.releaseSubmitLock();
		this.fragment.dialogHelper.dismissProgress();
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		return super.showErrorMessage(msg);
	}
}
