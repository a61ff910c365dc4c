/*
 * Receives the code that the SMS receiver posts, writes it into the code field and, 500 ms later,
 * submits it through ClearSmsCodeTask; messages with no object are ignored.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class SmsCodeHandler extends NotificationHandlerBase {
	final PhoneVerificationFragment fragment;

	SmsCodeHandler(PhoneVerificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onMessage(Message msg) {
		if (msg.obj != null) {
			String smsCode = String.valueOf(msg.obj);
			this.fragment.codeInput.setText(smsCode);
			this.fragment.codeInput.postDelayed(new ClearSmsCodeTask(this), 500);
		}
	}
}
