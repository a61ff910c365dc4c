/*
 * Handles each IVR status poll. Success or same-user shows the ready message, which leads to
 * TermsCheckRunnable. Device-changed first shows an alert, and its callback,
 * DeviceChangedRunnable, does the same. NoIVRRecord schedules another poll through
 * RetryIvrRunnable while retries remain and returns false; once they are used up it drops to the
 * default case and returns true.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.ResultCode;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

final class IvrStatusHandler extends ApiResponseHandler {
	final IvrCallFragment fragment;

	IvrStatusHandler(IvrCallFragment fragment) {
		super(true);
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldHandleResult(int resultCode, ResponseParser response) {
		switch (ResultCode.fromCode(resultCode)) {
		case Success:
		case SuccessSameUser:
			this.fragment.dialogHelper.showMessageWithOptions(R.string.message_for_ready_to_establish_account, false, new TermsCheckRunnable(this.fragment));
			break;
		case SuccessWithDeviceChanged:
			NotificationHelper.showAlertWithCallback(R.string.error_alert_title, new DeviceChangedRunnable(this));
			break;
		case NoIVRRecord:
			// the call is not registered yet: poll again after the interval given by the server
			if (this.fragment.retryCount-- > 0) {
				this.fragment.uiHandler.postDelayed(new RetryIvrRunnable(this), 1000 * this.fragment.retryInterval);
				return false;
			}
		default:
			break;
		}
		return true;
	}

	@Override
	public final boolean handleErrorCode(String jsonError, int code) {
		if (this.fragment.retryCount <= 0)
			return super.handleErrorCode(jsonError, code);
		return false;
	}

	@Override
	protected final void dismissProgress(Message msg) {
		super.dismissProgress(msg);
		this.fragment.releaseSubmitLock();
	}
}
